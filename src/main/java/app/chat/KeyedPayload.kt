package app.chat

/**
 * A [payload] tagged with an optional [label].
 */
internal class KeyedPayload(val label: String?, val payload: Payload)
