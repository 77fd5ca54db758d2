/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtpTransceiver {
    public enum RtpTransceiverDirection {
        SEND_RECV,
        SEND_ONLY,
        RECV_ONLY,
        INACTIVE,
        STOPPED
    }

    public static final class RtpTransceiverInit {
        final RtpTransceiverDirection direction;
        final List<String> streamIds;

        public RtpTransceiverInit() {
            this(RtpTransceiverDirection.SEND_RECV);
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this(direction, Collections.emptyList());
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds) {
            this.direction = direction;
            this.streamIds = new ArrayList<>(streamIds);
        }
    }

    private final MediaStreamTrack.MediaType mediaType;
    private final RtpSender sender;
    private final RtpReceiver receiver;
    private String mid;
    private RtpTransceiverDirection direction;
    private RtpTransceiverDirection currentDirection;
    private boolean stopped;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpSender sender, RtpReceiver receiver, RtpTransceiverDirection direction) {
        this.mediaType = mediaType;
        this.sender = sender;
        this.receiver = receiver;
        this.direction = direction;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public boolean isStopped() {
        return stopped;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    /**
     * Stays null unless package code calls setCurrentDirection, since no negotiation runs here,
     * whereas the library reads the negotiated direction from its native transceiver.
     */
    public RtpTransceiverDirection getCurrentDirection() {
        return currentDirection;
    }

    public boolean setDirection(RtpTransceiverDirection direction) {
        if (stopped || direction == RtpTransceiverDirection.STOPPED) {
            return false;
        }
        this.direction = direction;
        return true;
    }

    public void stop() {
        stopped = true;
        direction = RtpTransceiverDirection.STOPPED;
    }

    /**
     * Does nothing here, while the library frees its native transceiver.
     */
    public void dispose() {
    }

    void setMid(String mid) {
        this.mid = mid;
    }

    void setCurrentDirection(RtpTransceiverDirection currentDirection) {
        this.currentDirection = currentDirection;
    }
}
