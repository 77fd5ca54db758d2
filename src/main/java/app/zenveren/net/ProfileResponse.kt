package app.zenveren.net

import kotlinx.serialization.Serializable

/**
 * displayName is null when the account registered no name.
 */
@Serializable
data class ProfileResponse(val displayName: String? = null)
