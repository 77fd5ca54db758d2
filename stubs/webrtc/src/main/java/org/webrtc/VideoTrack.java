/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. The track keeps the sinks added to it; no frames reach them.
 */
package org.webrtc;

import java.util.LinkedHashSet;
import java.util.Set;

public class VideoTrack extends MediaStreamTrack {
    private final Set<VideoSink> sinks = new LinkedHashSet<>();
    private boolean shouldReceive = true;

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        }
        synchronized (sinks) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        synchronized (sinks) {
            sinks.remove(sink);
        }
    }

    public void setShouldReceive(boolean shouldReceive) {
        this.shouldReceive = shouldReceive;
    }

    public boolean shouldReceive() {
        return shouldReceive;
    }

    @Override
    public void dispose() {
        synchronized (sinks) {
            sinks.clear();
        }
        super.dispose();
    }
}
