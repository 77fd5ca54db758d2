/*
 * Holds one group entry with its members; only invitedBy may be absent, and GroupLineSerializer
 * checks the rest.
 */
package app.zenveren.backup2

import app.chat.GroupMemberWire
import kotlinx.serialization.Serializable

@Serializable(with = GroupLineSerializer::class)
internal data class GroupLine(
    val id: String,
    val name: String,
    val state: String,
    val version: Long,
    val invitedBy: String? = null,
    val members: List<GroupMemberWire>,
)
