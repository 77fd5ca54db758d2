/*
 * Serializable key record with a numeric key id plus public key and signature strings.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class SignedKeyDto(val keyId: Int, val publicKey: String, val signature: String)
