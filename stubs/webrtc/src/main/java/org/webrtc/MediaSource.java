/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM.
 */
package org.webrtc;

public class MediaSource {
    public enum State {
        INITIALIZING,
        LIVE,
        ENDED,
        MUTED
    }

    private boolean disposed;

    MediaSource() {
    }

    public State state() {
        checkSourceExists();
        return State.LIVE;
    }

    public void dispose() {
        checkSourceExists();
        disposed = true;
    }

    private void checkSourceExists() {
        if (disposed) {
            throw new IllegalStateException("MediaSource has been disposed.");
        }
    }
}
