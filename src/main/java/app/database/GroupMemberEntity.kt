/*
 * One row per account in a group; because the key is the pair (groupId, accountId), an upsert for
 * an existing pair overwrites that row.
 */
package app.database

import androidx.room.Entity

@Entity(tableName = "group_members", primaryKeys = ["groupId", "accountId"])
data class GroupMemberEntity(
    val groupId: String,
    val accountId: String,
    val name: String,
    val pin: String?,
    val admin: Boolean,
    val pending: Boolean,
    val joinedAt: Long,
    val keySentDistribution: String? = null,
    val deliveryKey: String? = null
)
