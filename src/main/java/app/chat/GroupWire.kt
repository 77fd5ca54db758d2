package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A group as carried in a [Payload]: its id, name, version, member ids and whether it was dissolved. */
@Serializable
@SerialName("app.zenveren.messaging.GroupWire")
data class GroupWire(
    val id: String,
    val name: String,
    val version: Long,
    val members: List<String>,
    val deleted: Boolean? = null,
)
