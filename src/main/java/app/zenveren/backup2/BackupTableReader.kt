package app.zenveren.backup2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.database.GroupEntity
import app.database.IntegrationEntity

/** Reads a whole table for a backup: kind 0 the groups, 2 the integrations. */
class BackupTableReader<T>(private val kind: Int) : (SQLiteConnection) -> List<T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection): List<T> {
        val sql = if (kind == 0) "SELECT * FROM chat_groups" else "SELECT * FROM integrations ORDER BY createdAt"
        return connection.prepare(sql).use { stmt ->
            fun text(name: String): String? = getColumnIndexOrThrow(stmt, name).let { if (stmt.isNull(it)) null else stmt.getText(it) }
            fun long(name: String): Long = stmt.getLong(getColumnIndexOrThrow(stmt, name))
            val result = ArrayList<Any>()
            while (stmt.step()) {
                result.add(
                    if (kind == 0) {
                        GroupEntity(text("id")!!, text("name")!!, text("state")!!, long("version"), text("invitedBy"),
                            text("distributionId"), long("distributedAt"), long("rotateKey") != 0L)
                    } else {
                        IntegrationEntity(text("id")!!, text("name")!!, text("privateKey")!!, text("secret"), text("url")!!, long("createdAt"))
                    })
            }
            result as List<T>
        }
    }
}
