/*
 * Serializable reply wrapping a required list of WebhookInfo entries.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class WebhookListResponse(val webhooks: List<WebhookInfo>)
