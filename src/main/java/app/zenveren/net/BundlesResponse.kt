/*
 * Serializable wrapper whose single required bundles field carries a list of GroupBundle entries.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class BundlesResponse(val bundles: List<GroupBundle>)
