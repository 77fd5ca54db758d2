/*
 * Opens an activity from a click-style callback: each invoke asks the app's intent provider to
 * prepare, builds an intent from it and starts it with the captured context. Both mode values run
 * the same three steps.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.content.Intent;

import app.zenveren.ZenverenApp;
import kotlin.Unit;

public final class LaunchIntentAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ZenverenApp app;
    public final Context context;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ZenverenApp zenverenApp = this.app;
                // prepare runs before buildIntent on every invocation, and intentProvider() is
                // fetched again for each of the two steps.
                zenverenApp.intentProvider().prepare();
                Intent intent = zenverenApp.intentProvider().buildIntent();
                this.context.startActivity(intent);
                return Unit.INSTANCE;
            default:
                ZenverenApp zenverenApp2 = this.app;
                zenverenApp2.intentProvider().prepare();
                Intent intent2 = zenverenApp2.intentProvider().buildIntent();
                this.context.startActivity(intent2);
                return Unit.INSTANCE;
        }
    }

    public LaunchIntentAction(ZenverenApp zenverenApp, Context context, int i) {
        this.mode = i;
        this.app = zenverenApp;
        this.context = context;
    }
}
