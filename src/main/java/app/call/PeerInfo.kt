/*
 * Immutable pairing of a peer id with an optional name and connection payload.
 */
package app.call

import app.chat.Payload

class PeerInfo(val peer: String, val name: String?, val connection: Payload?)
