/*
 * Serializable wrapper that puts a list of SealedRequest items into one payload.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class BatchRequest(val items: List<SealedRequest>)
