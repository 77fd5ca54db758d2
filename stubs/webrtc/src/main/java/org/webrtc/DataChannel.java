/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. Named by PeerConnection.Observer; the stand-in opens no data channels.
 */
package org.webrtc;

public class DataChannel {
    private final String label;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
