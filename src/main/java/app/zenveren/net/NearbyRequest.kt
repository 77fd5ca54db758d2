/*
 * Serializable latitude, longitude and integer radiusKm triple; all three fields must be present
 * to decode.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
internal data class NearbyRequest(val lat: Double, val lon: Double, val radiusKm: Int)
