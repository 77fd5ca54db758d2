/*
 * One Bluetooth sighting: pin, display name, signal strength and last-seen time in milliseconds.
 */
package zenveren.nearby

data class NearbyPerson(
    val pin: String,
    val name: String,
    val rssi: Int,
    val seenAt: Long
)
