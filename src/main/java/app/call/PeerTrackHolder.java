package app.call;

import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;
import org.webrtc.VideoTrack;

/**
 * Satu peer di panggilan grup: koneksinya, sender video, dan track video remote-nya.
 */
public final class PeerTrackHolder {
    public final PeerConnection peerConnection;
    /** Sender video untuk peer ini. */
    public final RtpSender rtpSender;
    /**
     * The constructor leaves this null; it is the only field that can change after construction.
     */
    public VideoTrack videoTrack;

    public PeerTrackHolder(PeerConnection peerConnection, RtpSender rtpSender) {
        this.peerConnection = peerConnection;
        this.rtpSender = rtpSender;
    }
}
