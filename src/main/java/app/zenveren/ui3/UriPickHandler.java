/*
 * Takes a Uri and ignores null. Otherwise it builds a UriJob for the app and that Uri and passes
 * it, with the scope and both states, to CallActions.launchWithStates. Variant 0 gives the job a
 * final argument of 0; any other variant gives 1. Every call returns Unit.
 */
package app.zenveren.ui3;

import android.net.Uri;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

import app.zenveren.ZenverenApp;

public final class UriPickHandler implements kotlin.jvm.functions.Function1<Object, Object> {
    public final ZenverenApp app;
    public final MutableState loadingState;
    public final MutableState pickedState;
    public final CoroutineScope scope;
    public final int variant;

    public UriPickHandler(ZenverenApp zenverenApp, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, int i) {
        this.variant = i;
        this.app = zenverenApp;
        this.scope = coroutineScope;
        this.pickedState = mutableState;
        this.loadingState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The argument must be a Uri or null; another type throws ClassCastException.
                Uri uri = (Uri) obj;
                // A null argument starts nothing and leaves both states as they are.
                if (uri != null) {
                    CallActions.launchWithStates(this.scope, this.pickedState, this.loadingState, new UriJob(this.app, uri, null, 0));
                }
                return kotlin.Unit.INSTANCE;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    CallActions.launchWithStates(this.scope, this.pickedState, this.loadingState, new UriJob(this.app, uri2, null, 1));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
