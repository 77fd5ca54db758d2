package tc

import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection

object a_2 {
    @JvmStatic
    fun F(connection: SQLiteConnection, tableName: String): TableInfo = TableInfo.read(connection, tableName)
}
