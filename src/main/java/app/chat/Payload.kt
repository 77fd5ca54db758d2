package app.chat

import kotlinx.serialization.Serializable

/**
 * Serializable wire payload. Only [k] is required; every other field is optional.
 */
@Serializable
data class Payload(
    val k: String,
    val id: String? = null,
    val body: String? = null,
    val ts: Long? = null,
    val ids: List<String>? = null,
    val state: String? = null,
    val a: String? = null,
    val callId: String? = null,
    val sdp: String? = null,
    val mid: String? = null,
    val idx: Int? = null,
    val reason: String? = null,
    val video: Boolean? = null,
    val name: String? = null,
    val attachment: AttachmentRef? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val groupId: String? = null,
    val group: GroupWire? = null,
    val skd: String? = null,
    val replyTo: String? = null,
    val peers: List<String>? = null,
    val mentions: List<String>? = null,
    val names: Map<String, String>? = null,
    val fwd: Boolean? = null,
    val photo: String? = null,
    val lp: LinkPreview? = null,
    val typing: Boolean? = null,
    val wuzz: Boolean? = null,
)
