/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. Parameters are plain values; a sender hands out copies as the library does.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library class, this stub keeps only the transaction id, degradation preference and
 * encodings, with no codecs, header extensions or RTCP parameters.
 */
public class RtpParameters {
    public enum DegradationPreference {
        DISABLED,
        MAINTAIN_FRAMERATE,
        MAINTAIN_RESOLUTION,
        BALANCED
    }

    public static class Encoding {
        public String rid;
        public boolean active = true;
        public double bitratePriority = 1.0;
        public Integer maxBitrateBps;
        public Integer minBitrateBps;
        public Integer maxFramerate;
        public Integer numTemporalLayers;
        public Double scaleResolutionDownBy;

        public Encoding(String rid, boolean active, Double scaleResolutionDownBy) {
            this.rid = rid;
            this.active = active;
            this.scaleResolutionDownBy = scaleResolutionDownBy;
        }

        Encoding copy() {
            Encoding copy = new Encoding(rid, active, scaleResolutionDownBy);
            copy.bitratePriority = bitratePriority;
            copy.maxBitrateBps = maxBitrateBps;
            copy.minBitrateBps = minBitrateBps;
            copy.maxFramerate = maxFramerate;
            copy.numTemporalLayers = numTemporalLayers;
            return copy;
        }
    }

    public final String transactionId;
    public DegradationPreference degradationPreference;
    public final List<Encoding> encodings;

    RtpParameters(String transactionId, DegradationPreference degradationPreference, List<Encoding> encodings) {
        this.transactionId = transactionId;
        this.degradationPreference = degradationPreference;
        this.encodings = encodings;
    }

    RtpParameters copy(String transactionId) {
        List<Encoding> copies = new ArrayList<>();
        for (Encoding encoding : encodings) {
            copies.add(encoding.copy());
        }
        return new RtpParameters(transactionId, degradationPreference, copies);
    }
}
