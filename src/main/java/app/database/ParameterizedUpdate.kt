/*
 * Binds text values into caller-supplied SQL in a fixed parameter layout and steps the statement
 * once, as a block that receives an SQLiteConnection and returns Unit.
 */
package app.database

import androidx.sqlite.SQLiteConnection

class ParameterizedUpdate(
    val sql: String,
    val kind: String,
    val ids: List<String>,
    val argOffset: Int,
    val field: String,
    val value: String,
    val extraValues: List<String>
) : (Any?) -> Any? {
    override fun invoke(rawConnection: Any?): Any? {
        val connection = rawConnection as SQLiteConnection
        val stmt = connection.prepare(sql)
        try {
            stmt.bindText(1, kind)
            ids.forEachIndexed { index, id ->
                stmt.bindText(index + 2, id)
            }
            // kind binds at 1 and the ids from 2; field, value and the extras follow after
            // argOffset, which has to equal ids.size for the slots to line up. For example, with 2
            // ids, field binds to 4, value to 5 and the extras from 6.
            stmt.bindText(argOffset + 2, field)
            stmt.bindText(argOffset + 3, value)
            extraValues.forEachIndexed { index, extraValue ->
                stmt.bindText(argOffset + 4 + index, extraValue)
            }
            // One step executes the write, and finally closes the statement even when binding or
            // stepping throws.
            stmt.step()
        } finally {
            stmt.close()
        }
        return Unit
    }
}
