package app.zenveren.net

import kotlinx.serialization.Serializable

/**
 * The name, until and lifetime fields may be absent; the other fields must be present.
 */
@Serializable
data class LicenseResponse(
    val registered: Boolean,
    val registeredName: String? = null,
    val kind: String,
    val expiresAt: Long? = null,
    val lifetime: Boolean = false,
    val active: Boolean
)
