/*
 * Maps each PeerConnection.IceConnectionState ordinal to a small case number for switch
 * statements: CONNECTED 1, COMPLETED 2, DISCONNECTED 3, FAILED 4, and every other state 0 from the
 * array's default. Each store sits in its own try, so a constant missing at run time leaves that
 * entry at 0 instead of failing class loading.
 */
package app.call;

import org.webrtc.PeerConnection;

/** Tabel switch untuk {@link PeerConnection.IceConnectionState}. */
public abstract class IceStateMapping {
    public static final int[] $SwitchMap$org$webrtc$PeerConnection$IceConnectionState;

    static {
        int[] states = new int[PeerConnection.IceConnectionState.values().length];
        try {
            states[PeerConnection.IceConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[PeerConnection.IceConnectionState.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[PeerConnection.IceConnectionState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            states[PeerConnection.IceConnectionState.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$webrtc$PeerConnection$IceConnectionState = states;
    }
}
