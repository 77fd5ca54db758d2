/*
 * Serializable body carrying a required recoveryHash and a name that defaults to null.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterRequest(
    val recoveryHash: String,
    val name: String? = null,
)
