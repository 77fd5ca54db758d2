package app.zenveren.net

import kotlinx.serialization.Serializable

// All fields are optional on the wire: nullable with a null default.
@Serializable
internal data class VoucherResponse(
    val pin: String? = null,
    val days: Int? = null,
    val until: Long? = null,
)
