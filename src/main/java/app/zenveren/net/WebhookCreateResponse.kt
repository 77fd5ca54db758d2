/*
 * Serializable response made of three strings: id, token and path.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class WebhookCreateResponse(val id: String, val token: String, val path: String)
