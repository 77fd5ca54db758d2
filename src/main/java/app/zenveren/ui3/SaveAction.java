package app.zenveren.ui3;

import android.content.Context;

import app.zenveren.ZenverenApp;

/**
 * Click action that marks the pin state, clears the loading state and then starts SendReportJob in
 * scope, handing the job every state it holds.
 */
public final class SaveAction implements rc.a_2 {
    public final s0.x0_2 pinState;
    public final s0.x0_2 loadingState;
    public final ZenverenApp app;
    public final String text;
    public final Context context;
    public final rc.a_2 onSuccess;
    public final rc.a_2 onFailure;
    public final s0.x0_2 stateA;
    public final s0.x0_2 stateB;
    public final s0.x0_2 stateC;
    public final s0.x0_2 stateD;
    public final cd.v_2 scope;

    public SaveAction(Context context, ZenverenApp app, cd.v_2 scope, String text, rc.a_2 onSuccess, rc.a_2 onFailure,
            s0.x0_2 pinState, s0.x0_2 loadingState, s0.x0_2 stateA, s0.x0_2 stateB,
            s0.x0_2 stateC, s0.x0_2 stateD) {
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
    public final Object a() {
        // Both updates run before the job is created and launched, so the job starts from these
        // values.
        ContactDialogs.setFlagValue(this.pinState, true);
        this.loadingState.setValue(null);
        SendReportJob job = new SendReportJob(this.app, this.text, this.context, this.onSuccess,
                this.onFailure, this.stateA, this.stateB, this.stateC, this.stateD, this.loadingState,
                this.pinState, null);
        cd.y_2.w(this.scope, null, null, job, 3);
        return dc.z_2.a;
    }
}
