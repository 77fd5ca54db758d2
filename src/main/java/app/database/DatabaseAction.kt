/*
 * Acts as a function over an SQLite connection that runs one statement chosen by the integer
 * `kind`, binding `first` and `second` as text parameters 1 and 2 in that order. Read branches
 * return early with a text value, a blob, a `GroupMemberEntity` or null. Write branches step the
 * statement once and fall through to return `Unit`. Each prepared statement is closed by `use`
 * when its branch ends.
 */
package app.database

import androidx.sqlite.SQLiteConnection
import f4.CursorColumns

/** Runs one of several fixed statements, picked by [kind], bound to [first] and [second]. */
class DatabaseAction(
    val kind: Int,
    val first: String,
    val second: String,
) : (SQLiteConnection) -> Any? {
    override fun invoke(conn: SQLiteConnection): Any? {
        when (kind) {
            0 -> conn.prepare("SELECT state FROM group_receipts WHERE messageId = ? AND accountId = ?").use { stmt ->
                stmt.bindText(1, first)
                stmt.bindText(2, second)
                // Null covers both a missing row and a null `state` column, so callers cannot tell
                // the two apart; only the first matching row is read.
                return if (stmt.step() && !stmt.isNull(0)) stmt.getText(0) else null
            }
            1 -> conn.prepare("DELETE FROM group_members WHERE groupId = ? AND accountId = ?").use { stmt ->
                stmt.bindText(1, first)
                stmt.bindText(2, second)
                stmt.step()
            }
            2 -> conn.prepare("UPDATE group_members SET deliveryKey = ? WHERE accountId = ?").use { stmt ->
                stmt.bindText(1, first)
                // Here `first` is the new delivery key and `second` the account, so every group
                // row of that account is updated, not one group's row.
                stmt.bindText(2, second)
                stmt.step()
            }
            3 -> conn.prepare("SELECT * FROM group_members WHERE groupId = ? AND accountId = ?").use { stmt ->
                stmt.bindText(1, first)
                stmt.bindText(2, second)
                // Indexes are looked up by name because `SELECT *` does not fix the column order;
                // all nine are found before stepping.
                val columnsIndex = CursorColumns.columnIndexOf(stmt, "groupId")
                val accountIndex = CursorColumns.columnIndexOf(stmt, "accountId")
                val nameIndex = CursorColumns.columnIndexOf(stmt, "name")
                val pinIndex = CursorColumns.columnIndexOf(stmt, "pin")
                val adminIndex = CursorColumns.columnIndexOf(stmt, "admin")
                val pendingIndex = CursorColumns.columnIndexOf(stmt, "pending")
                val joinedAtIndex = CursorColumns.columnIndexOf(stmt, "joinedAt")
                val keySentIndex = CursorColumns.columnIndexOf(stmt, "keySentDistribution")
                val deliveryIndex = CursorColumns.columnIndexOf(stmt, "deliveryKey")
                // No match yields null, and any rows after the first are ignored.
                if (!stmt.step()) return null
                return GroupMemberEntity(
                    groupId = stmt.getText(columnsIndex),
                    accountId = stmt.getText(accountIndex),
                    name = stmt.getText(nameIndex),
                    pin = if (stmt.isNull(pinIndex)) null else stmt.getText(pinIndex),
                    admin = stmt.getLong(adminIndex).toInt() != 0,
                    pending = stmt.getLong(pendingIndex).toInt() != 0,
                    joinedAt = stmt.getLong(joinedAtIndex),
                    keySentDistribution = if (stmt.isNull(keySentIndex)) null else stmt.getText(keySentIndex),
                    deliveryKey = if (stmt.isNull(deliveryIndex)) null else stmt.getText(deliveryIndex),
                )
            }
            4 -> conn.prepare("UPDATE messages SET attachmentId = ? WHERE id = ?").use { stmt ->
                stmt.bindText(1, first)
                stmt.bindText(2, second)
                stmt.step()
            }
            5 -> conn.prepare("DELETE FROM signal_records WHERE kind = ? AND recordId = ?").use { stmt ->
                stmt.bindText(1, first)
                stmt.bindText(2, second)
                stmt.step()
            }
            6 -> conn.prepare("SELECT record FROM signal_records WHERE kind = ? AND recordId = ?").use { stmt ->
                stmt.bindText(1, first)
                stmt.bindText(2, second)
                return if (stmt.step() && !stmt.isNull(0)) stmt.getBlob(0) else null
            }
            else -> conn.prepare("DELETE FROM signal_records WHERE kind = ? AND recordId LIKE ? || '%'").use { stmt ->
                stmt.bindText(1, first)
                // Any code outside 0–6 deletes by prefix, since `second` gets '%' appended; "ab"
                // removes "ab1" and "abc". A '%' or '_' inside `second` also acts as a wildcard.
                stmt.bindText(2, second)
                stmt.step()
            }
        }
        // Write branches end here, so callers get `Unit` rather than the step result.
        return Unit
    }
}
