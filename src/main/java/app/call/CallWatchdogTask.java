/*
 * Runs one of six short actions on a CallConnection as a coroutine body, with kind, fixed at
 * construction, choosing which. Kind 0 cancels and clears the timeout job, then reports the
 * connection as connected. Kind 1 ends the call with a failure reason unless an end reason is
 * already set, in which case it calls scheduleTimeout with 0 ms. Kind 2 calls scheduleTimeout with
 * 2000 ms, kind 3 replaces the timeout job with a zero-delay one only when an end reason exists,
 * kind 4 switches the camera, and any other kind toggles microphone mute and mirrors it into the
 * UI state flow. No branch suspends.
 */
package app.call;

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

/** Coroutine aksi {@link CallConnection}, dipilih lewat {@code kind}. */
public final class CallWatchdogTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Branch selector for invokeSuspend; create passes it on so a fresh instance runs the same
     * branch, and any value other than 0 to 4 toggles mute.
     */
    public final int kind;
    public final CallConnection connection;

    /**
     * Arity 2 passed to super matches the (scope, continuation) shape of invoke.
     */
    public CallWatchdogTask(CallConnection connection, Continuation $completion, int kind) {
        super(2, $completion);
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        // Every kind takes the same path: build a fresh instance through create and run its body
        // once with Unit as the starting result.
        switch (kind) {
            case 0: return ((CallWatchdogTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            case 1: return ((CallWatchdogTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            case 2: return ((CallWatchdogTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            case 3: return ((CallWatchdogTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            case 4: return ((CallWatchdogTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
            default: return ((CallWatchdogTask) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        // Builds a copy bound to the same connection and completion; kinds outside 0 to 4 become
        // 5, which still lands in the mute branch.
        switch (kind) {
            case 0: return new CallWatchdogTask(this.connection, $completion, 0);
            case 1: return new CallWatchdogTask(this.connection, $completion, 1);
            case 2: return new CallWatchdogTask(this.connection, $completion, 2);
            case 3: return new CallWatchdogTask(this.connection, $completion, 3);
            case 4: return new CallWatchdogTask(this.connection, $completion, 4);
            default: return new CallWatchdogTask(this.connection, $completion, 5);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (kind) {
            case 0: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // Rethrows if the coroutine was started with a failed result, before any state is
                // touched.
                ResultKt.throwOnFailure($result);
                // The pending timeout job is cancelled and the field cleared before onConnected
                // runs, so no stale timeout job is left on a connection that is reported as
                // connected.
                Job job = this.connection.timeoutJob;
                if (job != null) {
                    job.cancel((CancellationException) null);
                }
                this.connection.timeoutJob = null;
                CallConnection.onConnected(this.connection);
                return Unit.INSTANCE;
            }
            case 1: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                // No end reason yet means this is a new failure, so the call is ended with a
                // failure reason; if a reason is already recorded, only a zero-delay
                // scheduleTimeout is requested.
                if (this.connection.getController().getState().getValue().getEndReason() == null) {
                    this.connection.endCall("Sambungan gagal");
                } else {
                    CallConnection.scheduleTimeout(this.connection, 0L);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                // Requests a 2000 ms (two-second) timeout; unlike kind 3, this branch does not
                // cancel timeoutJob itself.
                CallConnection.scheduleTimeout(this.connection, 2000L);
                return Unit.INSTANCE;
            }
            case 3: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                // Acts only once an end reason exists: the old timeout job is cancelled and
                // cleared, then replaced by a zero-delay one. With no end reason, this branch does
                // nothing.
                if (this.connection.getController().getState().getValue().getEndReason() != null) {
                    Job job = this.connection.timeoutJob;
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    this.connection.timeoutJob = null;
                    CallConnection.scheduleTimeout(this.connection, 0L);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                PeerConnectionWrapper media = this.connection.getMedia();
                // The lambda, built with selector 4 over the controller, receives the
                // camera-facing result through CameraSwitchCallback.
                SwitchingLambda onSwitch = new SwitchingLambda(this.connection.getController(), 4);
                CameraVideoCapturer capturer = media.getCapturer();
                // A null capturer skips the switch silently, and no state changes in that case.
                if (capturer != null) {
                    capturer.switchCamera(new CameraSwitchCallback(onSwitch));
                }
                return Unit.INSTANCE;
            }
            default: {
                Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure($result);
                // The new mute value is the negation of the UI state's muted flag, so the flow
                // decides the toggle: muted=false gives next=true.
                boolean next = !this.connection.getController().getState().getValue().getMuted();
                this.connection.getMedia().setMicrophoneMuted(next);
                MutableStateFlow<CallUiState> this_$iv = this.connection.getController().getState();
                // Compare-and-set loop: if another writer changes the state between the read and
                // the set, the copy is rebuilt from the fresh value, so concurrent edits to other
                // fields are kept.
                while (true) {
                    CallUiState prevValue$iv = this_$iv.getValue();
                    CallUiState it = prevValue$iv;
                    // Every field is copied unchanged except the sixth, muted, which takes next.
                    if (this_$iv.compareAndSet(prevValue$iv, it.copy(it.getPhase(), it.getCallId(), it.getPeerId(), it.getPeerName(), it.isVideo(), next, it.getCameraEnabled(), it.isFrontCamera(), it.getRemoteVideo(), it.getReconnecting(), it.getConnectedAt(), it.getEndReason(), it.getLocalTrackOff(), it.getAvatar()))) {
                        return Unit.INSTANCE;
                    }
                }
            }
        }
    }
}
