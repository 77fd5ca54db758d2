/*
 * Serializable key bundle for one account: identity, registration, delivery and two signed
 * prekeys.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class GroupBundle(
    val accountId: String,
    val identityKey: String,
    val registrationId: Int,
    val deliveryKey: String,
    val signedPrekey: SignedKeyDto,
    val kyberPrekey: SignedKeyDto,
)
