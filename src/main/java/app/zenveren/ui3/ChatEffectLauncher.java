/*
 * Two-argument callback that, on each call, gets a click action from the r_2 object and passes it
 * with a fixed label to s2_2.g. Kind 0 builds ChatEffectAction kind 0 with
 * Ui3Kt.primaryActionLabel; every other kind builds ChatEffectAction kind 1 with
 * Ui3Kt.secondaryActionLabel. A new action is made only when any h or f check on the inputs
 * returns true or the value from O is the n_2.a marker; otherwise the value from O is reused.
 */
package app.zenveren.ui3;

import android.content.Context;

import app.zenveren.ZenverenApp;
import cd.CoroutineScope;
import dc.Unit;
import p0.s2_2;
import rc.Function2;
import rc.a_2;
import s0.n_2;
import s0.r_2;
import s0.x0_2;

public final class ChatEffectLauncher implements Function2 {
    public final int kind;
    public final CoroutineScope composable;
    public final Context composable2;
    public final ZenverenApp app;
    public final String text;
    public final a_2 action;
    public final x0_2 composable3;

    /**
     * The constructor takes context before coroutineScope but stores the scope in composable and
     * the context in composable2; keep that swap in mind when reading invoke.
     */
    public ChatEffectLauncher(int i, Context context, ZenverenApp zenverenApp, CoroutineScope coroutineScope, String str, a_2 action, x0_2 state) {
        this.kind = i;
        this.composable = coroutineScope;
        this.composable2 = context;
        this.app = zenverenApp;
        this.text = str;
        this.action = action;
        this.composable3 = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                r_2 composer = (r_2) obj;
                int intValue = (Integer) obj2;
                // R receives the lowest bit of intValue and whether its low two bits differ from
                // 2: for intValue 2 that is 0 and false, for 3 it is 1 and true. If R returns
                // false, only U runs.
                if (composer.R(intValue & 1, (intValue & 3) != 2)) {
                    Context context = this.composable2;
                    CoroutineScope coroutineScope = this.composable;
                    String str = this.text;
                    // Plain | rather than || makes every check call run on each pass, whatever the
                    // earlier ones returned.
                    boolean changedRefs = composer.h(coroutineScope) | composer.h(context) | composer.h(this.app);
                    boolean changedText = composer.f(str);
                    a_2 action = this.action;
                    boolean changedAny = changedRefs | changedText;
                    boolean invalid = changedAny | composer.f(action);
                    Object onClick = composer.O();
                    if (invalid || onClick == n_2.a) {
                        // ChatEffectAction takes its arguments as context, app, scope, text,
                        // action, state, which differs from this class's constructor order.
                        onClick = new ChatEffectAction(0, context, this.app, coroutineScope, str, action, this.composable3);
                        composer.k0(onClick);
                    }
                    s2_2.g((a_2) onClick, null, false, null, null, null, Ui3Kt.primaryActionLabel, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return Unit.a;
            }
            default: {
                r_2 composer2 = (r_2) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.R(intValue2 & 1, (intValue2 & 3) != 2)) {
                    Context context2 = this.composable2;
                    CoroutineScope coroutineScope2 = this.composable;
                    String str2 = this.text;
                    boolean changedRefs2 = composer2.h(coroutineScope2) | composer2.h(context2) | composer2.h(this.app);
                    boolean changedText2 = composer2.f(str2);
                    a_2 action2 = this.action;
                    boolean changedAny2 = changedRefs2 | changedText2;
                    boolean invalid2 = changedAny2 | composer2.f(action2);
                    Object onClick2 = composer2.O();
                    if (invalid2 || onClick2 == n_2.a) {
                        onClick2 = new ChatEffectAction(1, context2, this.app, coroutineScope2, str2, action2, this.composable3);
                        composer2.k0(onClick2);
                    }
                    s2_2.g((a_2) onClick2, null, false, null, null, null, Ui3Kt.secondaryActionLabel, composer2, 805306368, 510);
                } else {
                    composer2.U();
                }
                return Unit.a;
            }
        }
    }
}
