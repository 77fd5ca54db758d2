package call

// The group call's per-peer media holder under the name the video binder uses.
typealias RemotePeer = app.call.PeerTrackHolder
