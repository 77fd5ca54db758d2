/*
 * Serializable payload that groups an identity key, a registration id, two SignedKeyDto prekeys
 * and a list of one-time prekeys.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class KeyUploadRequest(
    val identityKey: String,
    val registrationId: Int,
    val signedPrekey: SignedKeyDto,
    val kyberPrekey: SignedKeyDto,
    val oneTimePrekeys: List<OneTimeKeyDto>
)
