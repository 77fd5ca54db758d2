/*
 * Serializable report naming an account, reason, note and reported messages.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class ReportRequest(
    val accountId: String,
    val reason: String,
    val note: String,
    val messages: List<ReportMessage>,
)
