/*
 * Keeps one current sink per peer id in registry.pendingCandidates. It mirrors that sink onto the
 * peer's video track when registry.peers holds a remote peer that has a track. Both ops read and
 * change these maps under registry.lock, so the lookups and updates for one peer happen together.
 */
package app.zenveren.ui3

import app.call.GroupCallManager
import dc.a
import app.call.GroupCallPeer
import call.RemotePeer
import app.call.VideoSinkHolder
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

// op 0 registers the sink for the peer and attaches it to the peer's current video track,
// detaching the sink registered before; any other op detaches the sink if it is still registered.
class VideoSinkBinder(
    @JvmField val registry: GroupCallManager,
    @JvmField val peer: GroupCallPeer,
    @JvmField val op: Int,
) : rc.c_2<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (op) {
            0 -> {
                val sink = value as VideoSink
                val peerId = peer.id
                synchronized(registry.lock) {
                    val remote = registry.peers.get(peerId) as RemotePeer?
                    val track: VideoTrack?
                    if (remote != null) {
                        track = remote.videoTrack
                    } else {
                        track = null
                    }
                    val holders = registry.pendingCandidates
                    var existing = holders.get(peerId)
                    // The holder is created on first use and stays in the map, since nothing here
                    // removes it.
                    if (existing == null) {
                        existing = VideoSinkHolder()
                        holders.put(peerId, existing)
                    }
                    val holder = existing as VideoSinkHolder
                    val prior = holder.sink
                    holder.sink = sink
                    // Without a remote peer or a track, the new sink is only recorded and not
                    // attached. Registering the same sink again removes it from the track and then
                    // adds it back.
                    if (prior != null && track != null) {
                        track.removeSink(prior)
                    }
                    if (track != null) {
                        track.addSink(sink)
                    }
                }
            }
            else -> {
                val sink = value as VideoSink
                val peerId = peer.id
                synchronized(registry.lock) {
                    val holder = registry.pendingCandidates.get(peerId) as VideoSinkHolder?
                    if (holder != null && holder.removeSink(sink)) {
                        val remote = registry.peers.get(peerId) as RemotePeer?
                        if (remote != null) {
                            val track = remote.videoTrack
                            if (track != null) {
                                track.removeSink(sink)
                            }
                        }
                    }
                }
            }
        }
        return dc.z_2.a
    }
}
