/*
 * A group row keyed by id; the optional fields default to null, 0 or false, and ChatGroupEntity is
 * another name for it.
 */
package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_groups")
data class GroupEntity(
    @PrimaryKey val id: String,
    val name: String,
    val state: String,
    val version: Long,
    val invitedBy: String? = null,
    val distributionId: String? = null,
    val distributedAt: Long = 0,
    val rotateKey: Boolean = false
)

typealias ChatGroupEntity = GroupEntity
