/*
 * Starts a SendReportJob on the stored coroutine scope when invoked. It first sets pinState to
 * true through ChatScreenKt.setFlag and clears loadingState, then hands the app, the text, the
 * context, both callbacks and all six MutableState objects to the job. Construction only stores
 * references, and nothing runs until invoke.
 */
package app.zenveren.ui3;

import android.content.Context;

import app.zenveren.ZenverenApp;

public final class SaveAction implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.runtime.MutableState pinState;
    public final androidx.compose.runtime.MutableState loadingState;
    public final ZenverenApp app;
    public final String text;
    public final Context context;
    public final kotlin.jvm.functions.Function0 onSuccess;
    public final kotlin.jvm.functions.Function0 onFailure;
    public final androidx.compose.runtime.MutableState stateA;
    public final androidx.compose.runtime.MutableState stateB;
    public final androidx.compose.runtime.MutableState stateC;
    public final androidx.compose.runtime.MutableState stateD;
    public final kotlinx.coroutines.CoroutineScope scope;

    public SaveAction(Context context, ZenverenApp app, kotlinx.coroutines.CoroutineScope scope, String text, kotlin.jvm.functions.Function0 onSuccess, kotlin.jvm.functions.Function0 onFailure,
            androidx.compose.runtime.MutableState pinState, androidx.compose.runtime.MutableState loadingState, androidx.compose.runtime.MutableState stateA, androidx.compose.runtime.MutableState stateB,
            androidx.compose.runtime.MutableState stateC, androidx.compose.runtime.MutableState stateD) {
        this.scope = scope;
        this.pinState = pinState;
        this.loadingState = loadingState;
        this.app = app;
        this.text = text;
        this.context = context;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke() {
        ChatScreenKt.setFlag(this.pinState, true);
        // Clearing loadingState before the job is built removes any value left by an earlier
        // attempt.
        this.loadingState.setValue(null);
        // loadingState and pinState are passed last, after stateA to stateD, so the job receives
        // them in a different order from the fields here.
        SendReportJob job = new SendReportJob(this.app, this.text, this.context, this.onSuccess,
                this.onFailure, this.stateA, this.stateB, this.stateC, this.stateD, this.loadingState,
                this.pinState);
        cd.y_2.w(this.scope, null, null, job, 3);
        return kotlin.Unit.INSTANCE;
    }
}
