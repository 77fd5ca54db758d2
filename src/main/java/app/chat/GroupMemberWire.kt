package app.chat

import kotlinx.serialization.Serializable

/**
 * One member slot on the wire.
 */
@Serializable
internal data class GroupMemberWire(
  val id: String,
  val name: String,
  val pin: String? = null,
  val admin: Boolean = false,
  val pending: Boolean = false,
  val joinedAt: Long = 0L,
)
