/*
 * Runs one of four group-call actions as a coroutine body, chosen by kind. Kind 0 re-arms
 * zero-delay peer timeouts for flagged peers while the camera is on, kind 1 switches the camera,
 * kind 2 flips the cameraOn flag in the state flow and then syncs, and any other kind toggles
 * microphone mute in both the WebRTC factory and the state. No branch suspends, and state changes
 * go through compare-and-set loops on the session's GroupCallState flow.
 */
package app.call;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import org.webrtc.CameraVideoCapturer;

import app.actions.SwitchingLambda;

/** Coroutine wrapper dispatch panggilan grup. */
public final class GroupCallTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Branch selector for invokeSuspend; values other than 0 to 2 take the mute toggle.
     */
    public final int kind;
    public final CallSession callSession;

    public GroupCallTask(CallSession callSession, Continuation $completion, int kind) {
        super(2, $completion);
        this.kind = kind;
        this.callSession = callSession;
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        // Every kind takes the same path: create a fresh instance and run its body once with Unit
        // as the starting result.
        switch (kind) {
            case 0: return ((GroupCallTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            case 1: return ((GroupCallTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            case 2: return ((GroupCallTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            default: return ((GroupCallTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        // Copies this task onto a new completion; kinds outside 0 to 2 are stored as 3, which
        // still reaches the mute branch.
        switch (kind) {
            case 0: return new GroupCallTask(this.callSession, $completion, 0);
            case 1: return new GroupCallTask(this.callSession, $completion, 1);
            case 2: return new GroupCallTask(this.callSession, $completion, 2);
            default: return new GroupCallTask(this.callSession, $completion, 3);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (kind) {
            case 0: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                // Nothing happens while the camera is off; when it is on, only peers whose flag is
                // set are touched.
                if (this.callSession.getCameraOn()) {
                    Iterable $this$filter$iv = (Iterable) this.callSession.getPeers().values();
                    // Flagged peers are gathered into a separate list first, so the second loop
                    // works on a snapshot taken before any peer is changed.
                    ArrayList destination$iv$iv = new ArrayList();
                    for (Object element$iv$iv : $this$filter$iv) {
                        if (((PeerState) element$iv$iv).getFlagged()) {
                            destination$iv$iv.add(element$iv$iv);
                        }
                    }
                    for (Object element$iv : destination$iv$iv) {
                        PeerState peer = (PeerState) element$iv;
                        // Each flagged peer's answer job is cancelled and cleared before
                        // armPeerTimeout runs with 0 ms; for example, two flagged peers out of
                        // five give two cancellations and two re-arms.
                        Job job = peer.getAnswer();
                        if (job != null) {
                            job.cancel((CancellationException) null);
                        }
                        peer.setAnswer(null);
                        CallSession.armPeerTimeout(this.callSession, peer, 0L);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                GroupCallManager webRtc = this.callSession.getWebRtc();
                // The lambda, with selector 6 over the session, receives the switch result via
                // CameraSwitchCallback.
                SwitchingLambda onSwitch = new SwitchingLambda(this.callSession, 6);
                CameraVideoCapturer capturer = webRtc.getCameraCapturer();
                // A null capturer means no switch and no state change.
                if (capturer != null) {
                    capturer.switchCamera(new CameraSwitchCallback(onSwitch));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                // The flag is flipped only when a capturer exists, so without a camera source
                // cameraOn stays as it is and syncCameraState is not called.
                if (this.callSession.getWebRtc().getCameraCapturer() != null) {
                    MutableStateFlow<GroupCallState> this_$iv2 = this.callSession.getCallState();
                    // Retries until the compare-and-set wins, so a concurrent update is not
                    // overwritten; only the eighth copy argument, cameraOn, changes.
                    while (true) {
                        GroupCallState prevValue$iv = this_$iv2.getValue();
                        GroupCallState it = prevValue$iv;
                        if (this_$iv2.compareAndSet(prevValue$iv, it.copy(it.getPhase(), it.getCallId(), it.getGroupId(), it.getGroupName(), it.getCallerName(), it.getVideo(), it.getMuted(), !it.getCameraOn(), it.getFrontCamera(), it.getConnectedAt(), it.getEndReason(), it.getPeers(), it.getDeparted()))) {
                            break;
                        }
                    }
                    // Runs only after the loop has stored the flipped flag.
                    this.callSession.syncCameraState();
                }
                return Unit.INSTANCE;
            }
            default: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                // Mute is derived from the state flow's muted flag, not from the factory; for
                // example, muted=true gives next=false, which unmutes the microphone.
                boolean next = !this.callSession.getCallState().getValue().getMuted();
                // The factory is updated before the state, so the flag in the flow follows the
                // applied microphone setting.
                this.callSession.getWebRtc().getFactory().setMicrophoneMuted(next);
                MutableStateFlow<GroupCallState> this_$iv3 = this.callSession.getCallState();
                while (true) {
                    GroupCallState prevValue$iv2 = this_$iv3.getValue();
                    GroupCallState it2 = prevValue$iv2;
                    // Only the seventh argument, muted, takes next; the other fields come from the
                    // freshest value read in this pass.
                    if (this_$iv3.compareAndSet(prevValue$iv2, it2.copy(it2.getPhase(), it2.getCallId(), it2.getGroupId(), it2.getGroupName(), it2.getCallerName(), it2.getVideo(), next, it2.getCameraOn(), it2.getFrontCamera(), it2.getConnectedAt(), it2.getEndReason(), it2.getPeers(), it2.getDeparted()))) {
                        return Unit.INSTANCE;
                    }
                }
            }
        }
    }
}
