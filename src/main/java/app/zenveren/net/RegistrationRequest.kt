/*
 * Serializable single-field record holding a required, non-null name string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class RegistrationRequest(val name: String)
