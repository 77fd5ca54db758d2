package app.work

import androidx.room.RoomDatabase
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection

object u_2 {
    @JvmStatic
    fun z(connection: SQLiteConnection) = dropFtsSyncTriggers(connection)
}

/** R8-merged static helpers; transaction is Room's DBUtil.performBlocking. */
object ChannelFactory {
    @JvmStatic
    fun <R> transaction(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        performBlocking(db, isReadOnly, inTransaction, block)
}
