package app.zenveren.net

/** State of the signalling socket: ONLINE once the server confirmed `authenticate`. */
enum class ConnectionState { OFFLINE, ONLINE }

/** The socket's state, read by the calls as the network's. */
typealias NetworkState = ConnectionState
