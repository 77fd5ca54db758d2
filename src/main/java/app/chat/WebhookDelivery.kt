package app.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Record of a webhook delivery. */
@Serializable
@SerialName("app.zenveren.messaging.WebhookDelivery")
data class WebhookDelivery(
    val b: String,
    val sig: String? = null,
    val ct: String? = null,
    val at: Long = 0,
)
