/*
 * Serializable integration record from a backup line; secret may be absent.
 */
package app.zenveren.backup2

import kotlinx.serialization.Serializable

@Serializable
data class IntegrationLine(val id: String, val name: String, val privateKey: String, val secret: String? = null, val url: String, val createdAt: Long)
