/*
 * Serializable payload that pairs a list of NearbyRemotePerson entries with visibleForSec.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

/**
 * If the input leaves out either field, it decodes as an empty list or zero.
 */
@Serializable
data class NearbyResponse(
    val people: List<NearbyRemotePerson> = emptyList(),
    val visibleForSec: Int = 0,
)
