package app.call

import org.webrtc.VideoSink

class VideoSinkHolder {
    var sink: VideoSink? = null

    /** Lepas [sink] bila masih terpasang; mengembalikan true bila terlepas. */
    fun removeSink(sink: VideoSink): Boolean {
        // Compared by identity, so a stale sink never clears a newer one.
        if (this.sink !== sink) return false
        this.sink = null
        return true
    }
}
