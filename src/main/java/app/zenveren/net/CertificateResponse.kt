/*
 * Serializable pair of a certificate string and a Long expiresAt; decoding fails if either field
 * is missing.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class CertificateResponse(val certificate: String, val expiresAt: Long)
