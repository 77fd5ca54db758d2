package nearby

typealias BeaconStatus = zenveren.nearby.BluetoothStatus

typealias BluetoothSearchState = zenveren.nearby.BluetoothStatus

typealias LocationSearchState = zenveren.nearby.LocatorStatus

/** Pilihan radius pencarian teman sekitar (km). */
object NearbyConfig {
    fun radiusOptions(): List<Int> = zenveren.nearby.NearbyPayload.DURATIONS_SECONDS
}
