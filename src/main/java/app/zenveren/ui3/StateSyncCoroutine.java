/*
 * Coroutine body that works while a Boolean MutableState reads true: it copies an int state into
 * the NearbyLocator's searchRadius and restarts the locator's location work. The old locationJob
 * is cancelled, a new LocationPollLoop is passed to cd.y_2.w in the locator's scope, and the
 * returned Job is stored back. Variant 0 restarts whenever the flag is true; variant 1 restarts
 * only when the int differs from the radius already set. The locator's searchRadius and
 * locationJob fields are the shared state, and the body never suspends.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import zenveren.nearby.LocationPollLoop;
import zenveren.nearby.NearbyLocator;

public final class StateSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Any value other than 0 takes the default branches, and create then rebuilds such an instance
     * as variant 1.
     */
    public final int variant;
    public final NearbyLocator playback;
    /**
     * Must hold a non-null Boolean: invokeSuspend casts and unboxes it, throwing on null or on
     * another type.
     */
    public final MutableState stateFlow;
    public final MutableIntState sourceState;

    public StateSyncCoroutine(NearbyLocator nearbyLocator, MutableState mutableState, MutableIntState intState, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.playback = nearbyLocator;
        this.stateFlow = mutableState;
        this.sourceState = intState;
    }

    @Override // jc.i_2
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                NearbyLocator nearbyLocator = this.playback;
                MutableState mutableState = this.stateFlow;
                // The copy keeps all three references and the variant, binding only the new
                // continuation.
                return new StateSyncCoroutine(nearbyLocator, mutableState, this.sourceState, continuation, 0);
            default:
                NearbyLocator nearbyLocator2 = this.playback;
                MutableState mutableState2 = this.stateFlow;
                return new StateSyncCoroutine(nearbyLocator2, mutableState2, this.sourceState, continuation, 1);
        }
    }

    @Override // rc.e_2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                StateSyncCoroutine stateSyncCoroutine = (StateSyncCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                // invokeSuspend runs right away with Unit as the resume value and finishes within
                // this call, since the body has no suspension point.
                stateSyncCoroutine.invokeSuspend(unit);
                return unit;
            default:
                StateSyncCoroutine stateSyncCoroutine2 = (StateSyncCoroutine) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                stateSyncCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override // jc.i_2
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableIntState intState = this.sourceState;
        NearbyLocator nearbyLocator = this.playback;
        State state = this.stateFlow;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resume value carries a failure, before any field of the locator
                // is touched.
                ResultKt.throwOnFailure(obj);
                if (((Boolean) state.getValue()).booleanValue()) {
                    nearbyLocator.searchRadius = intState.getIntValue();
                    Job job = nearbyLocator.locationJob;
                    if (job != null) {
                        // Cancelling first keeps the old loop from running on beside the new one
                        // once locationJob is replaced. A null job, as before the first start, is
                        // skipped.
                        job.cancel(null);
                    }
                    nearbyLocator.locationJob = cd.y_2.w(nearbyLocator.scope, null, null, new LocationPollLoop(nearbyLocator, null), 3);
                }
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                if (((Boolean) state.getValue()).booleanValue()) {
                    int h = intState.getIntValue();
                    // restart polling only when the value actually changed
                    if (h != nearbyLocator.searchRadius) {
                        nearbyLocator.searchRadius = h;
                        Job job2 = nearbyLocator.locationJob;
                        if (job2 != null) {
                            job2.cancel(null);
                        }
                        nearbyLocator.locationJob = cd.y_2.w(nearbyLocator.scope, null, null, new LocationPollLoop(nearbyLocator, null), 3);
                    }
                }
                return unit;
        }
    }
}
