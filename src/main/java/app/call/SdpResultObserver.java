/*
 * Bridges the callback-style WebRTC SdpObserver to a suspended coroutine for a set-description
 * step. Success resumes the coroutine with Unit, and failure resumes it with an
 * IllegalStateException naming the description's type and the error text. The create callbacks do
 * nothing, so this observer fits setting a description, not creating an offer or answer.
 */
package app.call;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** Observer webrtc: lanjutkan coroutine saat setLocal/RemoteDescription selesai. */
public final class SdpResultObserver implements SdpObserver {
    public final CancellableContinuation<? super Unit> continuation;
    /**
     * Used only to name the SDP type in the failure message.
     */
    public final SessionDescription description;

    public SdpResultObserver(CancellableContinuation<? super Unit> continuation, SessionDescription description) {
        this.continuation = continuation;
        this.description = description;
    }

    @Override
    public final void onSetSuccess() {
        continuation.resumeWith(Unit.INSTANCE);
    }

    @Override
    public final void onSetFailure(String error) {
        continuation.resumeWith(ResultKt.createFailure(
                new IllegalStateException("SDP " + description.type + " ditolak: " + error)));
    }

    @Override
    public final void onCreateSuccess(SessionDescription d) {
    }

    @Override
    public final void onCreateFailure(String error) {
    }
}
