/*
 * Serializable list of recipient results; a missing ephemeral field decodes as false.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable data class RecipientResults(val results: List<RecipientResult>, val ephemeral: Boolean = false)
