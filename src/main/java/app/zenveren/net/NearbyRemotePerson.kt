/*
 * Public serializable record of a required pin, a name that defaults to null, and an integer
 * withinKm.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class NearbyRemotePerson(val pin: String, val name: String? = null, val withinKm: Int)
