/*
 * Serializable license status; JSON lacking name, until or lifetime decodes with their defaults,
 * while kind and canSend are required.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable data class LicenseResponse(val registered: Boolean, val name: String? = null, val kind: String, val until: Long? = null, val lifetime: Boolean = false, val canSend: Boolean)
