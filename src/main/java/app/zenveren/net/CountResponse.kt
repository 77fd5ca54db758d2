/*
 * Wraps one integer count so kotlinx.serialization can encode or decode it.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class CountResponse(val count: Int)
