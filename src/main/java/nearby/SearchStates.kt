package nearby

typealias BeaconStatus = zenveren.nearby.BluetoothStatus

typealias BluetoothSearchState = zenveren.nearby.BluetoothStatus

typealias LocationSearchState = zenveren.nearby.LocatorStatus
