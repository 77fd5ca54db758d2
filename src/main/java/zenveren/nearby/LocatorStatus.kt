package zenveren.nearby

/**
 * State of the location search. NO_FIX: no location could be fetched yet; OFFLINE: the server
 * search failed.
 */
enum class LocatorStatus {
    IDLE,
    LOCATION_OFF,
    LOCATING,
    NO_FIX,
    RUNNING,
    OFFLINE,
}
