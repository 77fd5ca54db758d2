/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. This is a plain value as in the library.
 */
package org.webrtc;

import java.util.Objects;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;
    public final String serverUrl;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
        this.serverUrl = "";
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp + ":" + serverUrl;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IceCandidate)) {
            return false;
        }
        IceCandidate that = (IceCandidate) object;
        return Objects.equals(sdpMid, that.sdpMid) && sdpMLineIndex == that.sdpMLineIndex
                && Objects.equals(sdp, that.sdp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sdpMid, sdpMLineIndex, sdp);
    }
}
