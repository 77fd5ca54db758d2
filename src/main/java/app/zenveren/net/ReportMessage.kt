/*
 * Serializable message record with a fromReported flag, a body string and a Long ts.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class ReportMessage(val fromReported: Boolean, val body: String, val ts: Long)
