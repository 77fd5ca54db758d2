/*
 * Holds one contact entry; ContactLineSerializer requires all four fields, though pin may be null.
 */
package app.zenveren.backup2

import kotlinx.serialization.Serializable

@Serializable(with = ContactLineSerializer::class)
internal data class ContactLine(
    val accountId: String,
    val displayName: String,
    val pin: String?,
    val state: String,
)
