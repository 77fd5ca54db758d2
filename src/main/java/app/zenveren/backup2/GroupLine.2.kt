package app.zenveren.backup2

import app.chat.GroupMemberWire
import kotlinx.serialization.Serializable

/**
 * invitedBy may be absent and defaults to null.
 */
@Serializable
data class GroupLine(val id: String, val name: String, val state: String, val version: Long, val invitedBy: String? = null, val members: List<GroupMemberWire>)
