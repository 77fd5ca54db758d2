package app.database

import app.actions.ActionDispatcher2
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import app.db.queries.QueryAction
import kotlinx.coroutines.flow.Flow

/** Room's implementation of [GroupDao]; `GroupDao(database)` makes one, as AppDatabase_Impl does. */
fun GroupDao(database: RoomDatabase): GroupDao = GroupDao_Impl(database)

class GroupDao_Impl(val database: RoomDatabase) : GroupDao {
    val groupAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(1), EntityUpdateAdapter(1))

    val memberAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(2), EntityUpdateAdapter(2))

    val receiptAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(3), EntityUpdateAdapter(3))

    override suspend fun getGroup(groupId: String): GroupEntity? =
        performSuspending(database, true, false, QueryAction(groupId, 11)) as GroupEntity?

    override fun observeGroup(groupId: String): Flow<GroupEntity?> =
        createFlow(database, false, arrayOf("chat_groups")) { connection -> QueryAction(groupId, 19)(connection) as GroupEntity? }

    @Suppress("UNCHECKED_CAST")
    override fun observeReceipts(messageId: String): Flow<List<GroupReceiptEntity>> =
        createFlow(database, false, arrayOf("group_receipts")) { connection -> QueryAction(messageId, 12)(connection) as List<GroupReceiptEntity> }

    override suspend fun countReceipts(messageId: String, states: List<String>): Int {
        val sql = buildString {
            append("SELECT COUNT(*) FROM group_receipts WHERE messageId = ? AND state IN (")
            appendPlaceholders(this, states.size)
            append(")")
        }
        return performSuspending(database, true, false, ActionDispatcher2(sql, messageId, states, 15)) as Int
    }

    override suspend fun getGroupRow(groupId: String): GroupEntity? = getGroup(groupId)

    override suspend fun getMemberByKey(groupId: String, accountId: String): GroupMemberEntity? =
        performSuspending(database, true, false, DatabaseAction(3, groupId, accountId)) as GroupMemberEntity?

    @Suppress("UNCHECKED_CAST")
    override suspend fun getMembers(groupId: String): List<GroupMemberEntity> =
        performSuspending(database, true, false, QueryAction(groupId, 10)) as List<GroupMemberEntity>

    @Suppress("UNCHECKED_CAST")
    override fun observeMembers(groupId: String): Flow<List<GroupMemberEntity>> =
        createFlow(database, false, arrayOf("group_members")) { connection -> QueryAction(groupId, 16)(connection) as List<GroupMemberEntity> }

    override suspend fun upsertGroup(g: GroupEntity) {
        performSuspending(database, false, true) { connection -> groupAdapter.upsert(connection, g) }
    }

    override suspend fun upsertMember(m: GroupMemberEntity) {
        performSuspending(database, false, true) { connection -> memberAdapter.upsert(connection, m) }
    }

    override suspend fun clearGroup(groupId: String) {
        performSuspending(database, false, true, QueryAction(groupId, 8))
    }

    override suspend fun upsertAll(items: List<GroupMemberEntity>) {
        performSuspending(database, false, true) { connection -> memberAdapter.upsert(connection, items) }
    }

    /** One transaction, so that no reader sees the group between the clear and the upsert. */
    override suspend fun replaceMembers(groupId: String, members: ArrayList<GroupMemberEntity>) {
        performInTransactionSuspending(database) { super.replaceMembers(groupId, members) }
    }
}
