/*
 * Serializable request body carrying the list of ids to fetch bundles for.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable data class BundlesRequest(val ids: List<String>)
