package app.work

import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection

object u_2 {
    @JvmStatic
    fun z(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)
}
