/*
 * Serializable request body that carries only a name string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationRequest(val name: String)
