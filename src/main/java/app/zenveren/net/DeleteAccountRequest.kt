/*
 * Serializable request body that carries only a recoveryKey string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountRequest(val recoveryKey: String)
