package app.chat

/** Kiriman webhook [delivery] untuk integrasi [webhookId], dari antrean server dengan id [id]. */
data class WebhookRequest(val id: String?, val webhookId: String, val delivery: WebhookDelivery)
