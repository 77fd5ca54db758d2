/*
 * Serializable key bundle with signed prekeys; the one-time prekey may be absent and defaults to
 * null.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class KeyBundleResponse(
  val identityKey: String,
  val registrationId: Int,
  val deliveryKey: String,
  val signedPrekey: SignedKeyDto,
  val kyberPrekey: SignedKeyDto,
  val oneTimePrekey: OneTimeKeyDto? = null,
)
