/*
 * Serializable recovery request pairing a pin with its recovery key string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable data class RecoverRequest(val pin: String, val recoveryKey: String)
