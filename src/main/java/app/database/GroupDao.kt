/*
 * Room data access for groups, their members and per-message receipts. Reads are either one-shot
 * suspend lookups or Flows that emit again when the table changes, and writes are upserts keyed on
 * each table's primary key. replaceMembers deletes and reinserts a group's member list inside one
 * transaction.
 */
package app.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface GroupDao {
    @Query("SELECT * FROM chat_groups WHERE id=:groupId")
    suspend fun getGroup(groupId: String): GroupEntity?

    @Query("SELECT COUNT(*) FROM group_receipts WHERE messageId = :messageId AND state IN (:states)")
    suspend fun countReceipts(messageId: String, states: List<String>): Int

    /**
     * Gives the same result as getGroup, because id is the primary key and so LIMIT 1 never drops
     * a row.
     */
    @Query("SELECT * FROM chat_groups WHERE id=:groupId LIMIT 1")
    suspend fun getGroupRow(groupId: String): GroupEntity?
    @Query("SELECT * FROM chat_groups WHERE id=:groupId")
    fun observeGroup(groupId: String): Flow<GroupEntity?>
    @Query("SELECT * FROM group_receipts WHERE messageId=:messageId")
    fun observeReceipts(messageId: String): Flow<List<GroupReceiptEntity>>
    /**
     * The pair is the table's composite key, so at most one row can match.
     */
    @Query("SELECT * FROM group_members WHERE groupId=:groupId AND accountId=:accountId LIMIT 1")
    suspend fun getMemberByKey(groupId: String, accountId: String): GroupMemberEntity?
    @Query("SELECT * FROM group_members WHERE groupId=:groupId")
    suspend fun getMembers(groupId: String): List<GroupMemberEntity>
    /**
     * Room re-emits the whole list whenever group_members changes, including once when
     * replaceMembers commits.
     */
    @Query("SELECT * FROM group_members WHERE groupId=:groupId")
    fun observeMembers(groupId: String): Flow<List<GroupMemberEntity>>
    @Upsert
    suspend fun upsertGroup(g: GroupEntity)
    @Upsert
    suspend fun upsertMember(m: GroupMemberEntity)
    /**
     * Deletes only member rows; the chat_groups row stays.
     */
    @Query("DELETE FROM group_members WHERE groupId=:groupId")
    suspend fun clearGroup(groupId: String)
    @Upsert
    suspend fun upsertAll(items: List<GroupMemberEntity>)

    /** Drops all members of the group, then stores the given ones. */
    @Transaction
    suspend fun replaceMembers(groupId: String, members: ArrayList<GroupMemberEntity>) {
        // Without the delete, members missing from the new list would remain; the transaction
        // rolls back both steps if either fails.
        clearGroup(groupId)
        upsertAll(members)
    }
}
