/*
 * Callbacks for a call's connection events: connected, an ICE candidate, disconnected and failed.
 */
package app.call;

import org.webrtc.IceCandidate;

/** Penerima kejadian koneksi panggilan. */
public interface CallEventListener {
    void onConnected();

    void onIceCandidate(IceCandidate candidate);

    void onDisconnected();

    void onFailed();
}
