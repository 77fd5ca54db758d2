package app.database

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** Room's implementation of [GroupDao]; `GroupDao(database)` makes one, as AppDatabase_Impl does. */
fun GroupDao(database: RoomDatabase): GroupDao = GroupDao_Impl(database)

class GroupDao_Impl(val database: RoomDatabase) : GroupDao {
    val groupAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(1), EntityUpdateAdapter(1))

    val memberAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(2), EntityUpdateAdapter(2))

    val receiptAdapter = EntityUpsertAdapter<Any>(TableInsertAdapter(3), EntityUpdateAdapter(3))

    override suspend fun getGroup(groupId: String): GroupEntity? =
        performSuspending(database, true, false) { connection -> readGroup(connection, groupId) }

    override fun observeGroup(groupId: String): Flow<GroupEntity?> =
        createFlow(database, false, arrayOf("chat_groups")) { connection -> readGroup(connection, groupId) }

    override fun observeReceipts(messageId: String): Flow<List<GroupReceiptEntity>> =
        createFlow(database, false, arrayOf("group_receipts")) { connection ->
            connection.prepare("SELECT * FROM group_receipts WHERE messageId = ?").use { stmt ->
                stmt.bindText(1, messageId)
                val messageIdIndex = getColumnIndexOrThrow(stmt, "messageId")
                val accountIdIndex = getColumnIndexOrThrow(stmt, "accountId")
                val stateIndex = getColumnIndexOrThrow(stmt, "state")
                val updatedAtIndex = getColumnIndexOrThrow(stmt, "updatedAt")
                val result = mutableListOf<GroupReceiptEntity>()
                while (stmt.step()) {
                    result.add(
                        GroupReceiptEntity(
                            messageId = stmt.getText(messageIdIndex),
                            accountId = stmt.getText(accountIdIndex),
                            state = stmt.getText(stateIndex),
                            updatedAt = stmt.getLong(updatedAtIndex),
                        ),
                    )
                }
                result
            }
        }

    private fun readGroup(connection: SQLiteConnection, groupId: String): GroupEntity? =
        connection.prepare("SELECT * FROM chat_groups WHERE id = ?").use { stmt ->
            stmt.bindText(1, groupId)
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val nameIndex = getColumnIndexOrThrow(stmt, "name")
            val stateIndex = getColumnIndexOrThrow(stmt, "state")
            val versionIndex = getColumnIndexOrThrow(stmt, "version")
            val invitedByIndex = getColumnIndexOrThrow(stmt, "invitedBy")
            val distributionIdIndex = getColumnIndexOrThrow(stmt, "distributionId")
            val distributedAtIndex = getColumnIndexOrThrow(stmt, "distributedAt")
            val rotateKeyIndex = getColumnIndexOrThrow(stmt, "rotateKey")
            if (stmt.step()) {
                GroupEntity(
                    id = stmt.getText(idIndex),
                    name = stmt.getText(nameIndex),
                    state = stmt.getText(stateIndex),
                    version = stmt.getLong(versionIndex),
                    invitedBy = if (stmt.isNull(invitedByIndex)) null else stmt.getText(invitedByIndex),
                    distributionId = if (stmt.isNull(distributionIdIndex)) null else stmt.getText(distributionIdIndex),
                    distributedAt = stmt.getLong(distributedAtIndex),
                    rotateKey = stmt.getLong(rotateKeyIndex).toInt() != 0,
                )
            } else {
                null
            }
        }

    override suspend fun countReceipts(messageId: String, states: List<String>): Int {
        val sql = buildString {
            append("SELECT COUNT(*) FROM group_receipts WHERE messageId = ? AND state IN (")
            appendPlaceholders(this, states.size)
            append(")")
        }
        return performSuspending(database, true, false) { connection ->
            connection.prepare(sql).use { stmt ->
                stmt.bindText(1, messageId)
                states.forEachIndexed { i, state -> stmt.bindText(i + 2, state) }
                if (stmt.step()) stmt.getLong(0).toInt() else 0
            }
        }
    }

    override suspend fun getGroupRow(groupId: String): GroupEntity? = getGroup(groupId)

    override suspend fun getMemberByKey(groupId: String, accountId: String): GroupMemberEntity? =
        performSuspending(database, true, false, DatabaseAction(3, groupId, accountId)) as GroupMemberEntity?

    override suspend fun getMembers(groupId: String): List<GroupMemberEntity> =
        performSuspending(database, true, false) { connection -> readMembers(connection.prepare(MEMBERS), groupId) }

    override fun observeMembers(groupId: String): Flow<List<GroupMemberEntity>> =
        createFlow(database, false, arrayOf("group_members")) { connection -> readMembers(connection.prepare(MEMBERS), groupId) }

    override suspend fun upsertGroup(g: GroupEntity) {
        performSuspending(database, false, true) { connection -> groupAdapter.upsert(connection, g) }
    }

    override suspend fun upsertMember(m: GroupMemberEntity) {
        performSuspending(database, false, true) { connection -> memberAdapter.upsert(connection, m) }
    }

    override suspend fun clearGroup(groupId: String) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM group_members WHERE groupId = ?").use { stmt ->
                stmt.bindText(1, groupId)
                stmt.step()
            }
        }
    }

    override suspend fun upsertAll(items: List<GroupMemberEntity>) {
        performSuspending(database, false, true) { connection -> memberAdapter.upsert(connection, items) }
    }

    private fun readMembers(stmt: SQLiteStatement, groupId: String): List<GroupMemberEntity> = stmt.use {
        stmt.bindText(1, groupId)
        val groupIdIndex = getColumnIndexOrThrow(stmt, "groupId")
        val accountIdIndex = getColumnIndexOrThrow(stmt, "accountId")
        val nameIndex = getColumnIndexOrThrow(stmt, "name")
        val pinIndex = getColumnIndexOrThrow(stmt, "pin")
        val adminIndex = getColumnIndexOrThrow(stmt, "admin")
        val pendingIndex = getColumnIndexOrThrow(stmt, "pending")
        val joinedAtIndex = getColumnIndexOrThrow(stmt, "joinedAt")
        val keySentIndex = getColumnIndexOrThrow(stmt, "keySentDistribution")
        val deliveryKeyIndex = getColumnIndexOrThrow(stmt, "deliveryKey")
        val result = mutableListOf<GroupMemberEntity>()
        while (stmt.step()) {
            result.add(
                GroupMemberEntity(
                    groupId = stmt.getText(groupIdIndex),
                    accountId = stmt.getText(accountIdIndex),
                    name = stmt.getText(nameIndex),
                    pin = if (stmt.isNull(pinIndex)) null else stmt.getText(pinIndex),
                    admin = stmt.getLong(adminIndex).toInt() != 0,
                    pending = stmt.getLong(pendingIndex).toInt() != 0,
                    joinedAt = stmt.getLong(joinedAtIndex),
                    keySentDistribution = if (stmt.isNull(keySentIndex)) null else stmt.getText(keySentIndex),
                    deliveryKey = if (stmt.isNull(deliveryKeyIndex)) null else stmt.getText(deliveryKeyIndex),
                ),
            )
        }
        result
    }

    private companion object {
        const val MEMBERS = "SELECT * FROM group_members WHERE groupId = ?"
    }
}
