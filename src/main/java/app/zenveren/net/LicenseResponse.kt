/*
 * Serializable license status in which the serial keys name, until and canSend map to renamed
 * properties.
 */
package app.zenveren.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When name, until or lifetime is missing, it decodes as null, null or false.
 */
@Serializable
data class LicenseResponse(
    val registered: Boolean,
    @SerialName("name") val registeredName: String? = null,
    val kind: String,
    @SerialName("until") val expiresAt: Long? = null,
    val lifetime: Boolean = false,
    @SerialName("canSend") val active: Boolean
)
