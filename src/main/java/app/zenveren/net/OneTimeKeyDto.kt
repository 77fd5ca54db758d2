/*
 * Serializable pairing of an integer key id with a public key string.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class OneTimeKeyDto(val keyId: Int, val publicKey: String)
