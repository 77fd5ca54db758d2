package app.zenveren.ui3;

import android.net.Uri;

import app.zenveren.ZenverenApp;

/**
 * For each picked Uri this starts a UriJob through CallActions.launchWithStates, handing over
 * pickedState and loadingState. Variant 0 passes 0 to UriJob; any other variant passes 1.
 */
public final class UriPickHandler implements rc.c_2 {
    public final ZenverenApp app;
    public final s0.x0_2 loadingState;
    public final s0.x0_2 pickedState;
    public final cd.v_2 scope;
    public final int variant;

    public UriPickHandler(ZenverenApp zenverenApp, cd.v_2 coroutineScope, s0.x0_2 mutableState, s0.x0_2 mutableState2, int i) {
        this.variant = i;
        this.app = zenverenApp;
        this.scope = coroutineScope;
        this.pickedState = mutableState;
        this.loadingState = mutableState2;
    }

    @Override // rc.c_2
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Uri uri = (Uri) obj;
                // A null Uri starts nothing and leaves both states untouched.
                if (uri != null) {
                    CallActions.launchWithStates(this.scope, this.pickedState, this.loadingState, new UriJob(this.app, uri, null, 0));
                }
                return dc.z_2.a;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    CallActions.launchWithStates(this.scope, this.pickedState, this.loadingState, new UriJob(this.app, uri2, null, 1));
                }
                return dc.z_2.a;
        }
    }
}
