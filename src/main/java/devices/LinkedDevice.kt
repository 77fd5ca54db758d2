package devices

/** Perangkat tertaut: sesi browser di ruang relai [room]. */
class LinkedDevice(val room: String, val name: String)
