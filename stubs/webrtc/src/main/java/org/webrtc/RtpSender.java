/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. The sender keeps its track, stream ids and parameters.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RtpSender {
    private final String id;
    private MediaStreamTrack track;
    private List<String> streams;
    private RtpParameters parameters;
    private String lastTransactionId;

    RtpSender(MediaStreamTrack track, List<String> streams) {
        this.id = UUID.randomUUID().toString();
        this.track = track;
        this.streams = new ArrayList<>(streams);
        List<RtpParameters.Encoding> encodings = new ArrayList<>();
        encodings.add(new RtpParameters.Encoding(null, true, null));
        this.parameters = new RtpParameters("", RtpParameters.DegradationPreference.BALANCED, encodings);
    }

    public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        this.track = track;
        return true;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public void setStreams(List<String> streamIds) {
        streams = new ArrayList<>(streamIds);
    }

    public List<String> getStreams() {
        return new ArrayList<>(streams);
    }

    public synchronized boolean setParameters(RtpParameters parameters) {
        // As in the library, only the copy from the latest getParameters() may be written back.
        if (lastTransactionId == null || !lastTransactionId.equals(parameters.transactionId)) {
            return false;
        }
        lastTransactionId = null;
        this.parameters = parameters.copy("");
        return true;
    }

    public synchronized RtpParameters getParameters() {
        lastTransactionId = UUID.randomUUID().toString();
        return parameters.copy(lastTransactionId);
    }

    public String id() {
        return id;
    }

    public void dispose() {
    }
}
