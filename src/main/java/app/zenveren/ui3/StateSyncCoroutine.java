package app.zenveren.ui3;

import zenveren.nearby.LocationPollLoop;
import zenveren.nearby.NearbyLocator;

/**
 * Variant 0 restarts the location loop on every run while the flag in stateFlow is true. Variant 1
 * restarts it only when the value from sourceState differs from the stored searchRadius.
 */
public final class StateSyncCoroutine extends jc.i_2 implements rc.e_2 {
    public final int variant;
    public final NearbyLocator playback;
    public final s0.x0_2 stateFlow;
    public final s0.c1_2 sourceState;

    public StateSyncCoroutine(NearbyLocator nearbyLocator, s0.x0_2 mutableState, s0.c1_2 intState, hc.c_2 continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.playback = nearbyLocator;
        this.stateFlow = mutableState;
        this.sourceState = intState;
    }

    @Override // jc.i_2
    public final hc.c_2 create(Object obj, hc.c_2 continuation) {
        switch (this.variant) {
            case 0:
                NearbyLocator nearbyLocator = this.playback;
                s0.x0_2 mutableState = this.stateFlow;
                return new StateSyncCoroutine(nearbyLocator, mutableState, this.sourceState, continuation, 0);
            default:
                NearbyLocator nearbyLocator2 = this.playback;
                s0.x0_2 mutableState2 = this.stateFlow;
                return new StateSyncCoroutine(nearbyLocator2, mutableState2, this.sourceState, continuation, 1);
        }
    }

    @Override // rc.e_2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        cd.v_2 coroutineScope = (cd.v_2) obj;
        hc.c_2 continuation = (hc.c_2) obj2;
        switch (i) {
            case 0:
                StateSyncCoroutine stateSyncCoroutine = (StateSyncCoroutine) create(coroutineScope, continuation);
                dc.z_2 unit = dc.z_2.a;
                stateSyncCoroutine.invokeSuspend(unit);
                return unit;
            default:
                StateSyncCoroutine stateSyncCoroutine2 = (StateSyncCoroutine) create(coroutineScope, continuation);
                dc.z_2 unit2 = dc.z_2.a;
                stateSyncCoroutine2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override // jc.i_2
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        dc.z_2 unit = dc.z_2.a;
        s0.c1_2 intState = this.sourceState;
        NearbyLocator nearbyLocator = this.playback;
        s0.n2_2 state = this.stateFlow;
        switch (i) {
            case 0:
                ic.a_2 coroutineSingletons = ic.a_2.COROUTINE_SUSPENDED;
                f9.a_2.U(obj);
                r1.f_2 imageVector = NearbyFriendsScreen.nearMeIcon;
                // stateFlow must hold a non-null Boolean, since unboxing null throws. When it is
                // false, searchRadius and the running job are left as they are.
                if (((Boolean) state.getValue()).booleanValue()) {
                    nearbyLocator.searchRadius = intState.h();
                    cd.g1_2 job = nearbyLocator.locationJob;
                    if (job != null) {
                        // The old job goes to c(null) before the field is overwritten, so the
                        // locator keeps only the newest job reference. On the first start the
                        // field is null and this step is skipped.
                        job.c(null);
                    }
                    nearbyLocator.locationJob = cd.y_2.w(nearbyLocator.scope, null, null, new LocationPollLoop(nearbyLocator, null), 3);
                }
                return unit;
            default:
                ic.a_2 coroutineSingletons2 = ic.a_2.COROUTINE_SUSPENDED;
                f9.a_2.U(obj);
                r1.f_2 imageVector2 = NearbyFriendsScreen.nearMeIcon;
                if (((Boolean) state.getValue()).booleanValue()) {
                    // Read once so the same number is both compared and stored.
                    int h = intState.h();
                    // restart polling only when the value actually changed
                    if (h != nearbyLocator.searchRadius) {
                        nearbyLocator.searchRadius = h;
                        cd.g1_2 job2 = nearbyLocator.locationJob;
                        if (job2 != null) {
                            job2.c(null);
                        }
                        nearbyLocator.locationJob = cd.y_2.w(nearbyLocator.scope, null, null, new LocationPollLoop(nearbyLocator, null), 3);
                    }
                }
                return unit;
        }
    }
}
