/*
 * Mutable per-participant record for an N-way call: ready and ended flags, a stored offer, an
 * answer Job, a recovery Job, and an ICE candidate list alongside a Mutex.
 */
package app.call

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription as SessionDesc

/** Status per-peserta di panggilan N-arah, termasuk antrian kandidat ICE. */
class PeerState(val id: String, var name: String?) {
    var ready = false
    var offer: SessionDesc? = null
    var answer: Job? = null
    var flagged = false
    var ended = false
    val candidates = ArrayList<IceCandidate>()
    val queue = Mutex()
    var recoveryJob: Job? = null
}
