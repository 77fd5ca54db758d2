/*
 * Serializable body wrapping a list of items sent together as one batch.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable data class BatchRequest(val items: List<Any>)
