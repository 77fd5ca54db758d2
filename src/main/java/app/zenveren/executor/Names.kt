/*
 * Executes the given SQL text on a supplied SQLite connection.
 */
package app.zenveren.executor

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

object b_2 {
    @JvmStatic
    fun o(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}
