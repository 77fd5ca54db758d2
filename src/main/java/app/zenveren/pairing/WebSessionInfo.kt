package app.zenveren.pairing

/**
 * No array fields, so equality compares all four values.
 */
data class WebSessionInfo(val room: String, val browserOnline: Boolean, val phoneConnected: Boolean, val since: Long)
