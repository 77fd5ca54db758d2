package app.zenveren.ui3;

import android.content.Context;
import android.location.Location;

import a1.k_2;
import app.zenveren.ZenverenApp;
import app.zenveren.ui.ActionLambda;
import app.zenveren.ui.RouteActionTask;
import cd.CoroutineScope;
import d.g_2;
import dc.Unit;
import p0.s2_2;
import rc.Function2;
import rc.a_2;
import rc.c_2;
import s0.b_2;
import s0.n_2;
import s0.r_2;
import s0.t0_2;
import s0.x0_2;

import java.util.Set;

/**
 * Each constructor fixes kind to a value from 0 to 4 and stores its arguments in the shared Object
 * fields, each field playing a different role per kind. The casts in invoke rely on exactly that
 * placement, so moving an argument in a constructor requires changing the matching case.
 */
public final class ChatSideEffects implements Function2 {
    public final int kind;
    public final Object callback;
    public final Object app;
    public final Object text;
    public final Object context;
    public final Object state;

    public ChatSideEffects(Context context, byte[] bArr, String str, g_2 launcher, CoroutineScope coroutineScope) {
        this.kind = 4;
        this.state = context;
        this.callback = bArr;
        this.text = str;
        this.app = launcher;
        this.context = coroutineScope;
    }

    /**
     * The trailing int is not stored.
     */
    public ChatSideEffects(ZenverenApp zenverenApp, c_2 handler, a_2 action, Function2 content, Function2 content2, int i) {
        this.kind = 3;
        this.app = zenverenApp;
        this.state = handler;
        this.callback = action;
        this.text = content;
        this.context = content2;
    }

    public ChatSideEffects(Context context, ZenverenApp zenverenApp, String str, a_2 action, x0_2 pair) {
        this.kind = 2;
        this.callback = action;
        this.app = zenverenApp;
        this.text = str;
        this.context = context;
        this.state = pair;
    }

    public ChatSideEffects(Location location, ZenverenApp zenverenApp, String str, x0_2 pair, x0_2 pair2) {
        this.kind = 0;
        this.state = pair;
        this.app = zenverenApp;
        this.text = str;
        this.context = location;
        this.callback = pair2;
    }

    public ChatSideEffects(ZenverenApp zenverenApp, String str, x0_2 pair, x0_2 pair2, FileFilter2 fileFilter2) {
        this.kind = 1;
        this.state = pair;
        this.app = zenverenApp;
        this.context = fileFilter2;
        this.text = str;
        this.callback = pair2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                x0_2 callbackState = (x0_2) this.callback;
                x0_2 pair = (x0_2) this.state;
                ZenverenApp zenverenApp = (ZenverenApp) this.app;
                String str = (String) this.text;
                Location location = (Location) this.context;
                r_2 composer = (r_2) obj;
                int intValue = (Integer) obj2;
                if (composer.R(intValue & 1, (intValue & 3) != 2)) {
                    // callbackState is passed to RouteActionTask but is not compared, so a change
                    // to it alone reuses the earlier action.
                    boolean changed = composer.f(pair) | composer.h(zenverenApp) | composer.f(str) | composer.h(location);
                    Object onClick = composer.O();
                    if (changed || onClick == n_2.a) {
                        onClick = new RouteActionTask(location, zenverenApp, str, callbackState, pair);
                        composer.k0(onClick);
                    }
                    s2_2.g((a_2) onClick, null, false, null, null, null, Ui3Kt.locationActionLabel, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                break;
            }
            case 1: {
                x0_2 callbackState2 = (x0_2) this.callback;
                x0_2 pair2 = (x0_2) this.state;
                ZenverenApp zenverenApp2 = (ZenverenApp) this.app;
                FileFilter2 fileFilter2 = (FileFilter2) this.context;
                String str2 = (String) this.text;
                r_2 composer2 = (r_2) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.R(intValue2 & 1, (intValue2 & 3) != 2)) {
                    // fileFilter2 is compared by ordinal, so it must not be null here.
                    boolean changed2 = composer2.f(pair2) | composer2.h(zenverenApp2) | composer2.d(fileFilter2.ordinal()) | composer2.f(str2);
                    Object onClick2 = composer2.O();
                    if (changed2 || onClick2 == n_2.a) {
                        onClick2 = new RouteActionTask(zenverenApp2, str2, callbackState2, pair2, fileFilter2);
                        composer2.k0(onClick2);
                    }
                    s2_2.g((a_2) onClick2, null, false, null, null, null, Ui3Kt.fileActionLabel, composer2, 805306368, 510);
                } else {
                    composer2.U();
                }
                break;
            }
            case 2: {
                a_2 action2 = (a_2) this.callback;
                ZenverenApp zenverenApp3 = (ZenverenApp) this.app;
                String str3 = (String) this.text;
                Context context = (Context) this.context;
                x0_2 pair3 = (x0_2) this.state;
                r_2 composer3 = (r_2) obj;
                int intValue3 = (Integer) obj2;
                if (composer3.R(intValue3 & 1, (intValue3 & 3) != 2)) {
                    // Read on every pass rather than cached, so the enabled flag follows the
                    // current set. The state must hold a Set, or the cast fails.
                    boolean enabled = !((Set) pair3.getValue()).isEmpty();
                    // pair3 is not compared; a new state object alone keeps the earlier action.
                    boolean changed3 = composer3.f(action2) | composer3.h(zenverenApp3) | composer3.f(str3) | composer3.h(context);
                    Object onClick3 = composer3.O();
                    if (changed3 || onClick3 == n_2.a) {
                        onClick3 = new RouteActionTask(context, zenverenApp3, str3, action2, pair3);
                        composer3.k0(onClick3);
                    }
                    s2_2.g((a_2) onClick3, null, enabled, null, null, null, k_2.d(-2025526011, new StateContent(pair3, 3), composer3), composer3, 805306368, 506);
                } else {
                    composer3.U();
                }
                break;
            }
            case 3: {
                ZenverenApp zenverenApp4 = (ZenverenApp) this.app;
                c_2 handler = (c_2) this.state;
                a_2 action = (a_2) this.callback;
                Function2 content = (Function2) this.text;
                Function2 content2 = (Function2) this.context;
                r_2 composer4 = (r_2) obj;
                // Kind 3 has no else branch with U. It always calls AppScaffold and returns at
                // once instead of breaking.
                Ui3Kt.AppScaffold(zenverenApp4, handler, action, content, content2, composer4, b_2.y(1));
                return Unit.a;
            }
            default: {
                Context context2 = (Context) this.state;
                byte[] bytes = (byte[]) this.callback;
                String str4 = (String) this.text;
                g_2 launcher = (g_2) this.app;
                CoroutineScope coroutineScope = (CoroutineScope) this.context;
                r_2 composer5 = (r_2) obj;
                int intValue5 = (Integer) obj2;
                if (composer5.R(intValue5 & 1, (intValue5 & 3) != 2)) {
                    boolean changed5 = composer5.h(context2) | composer5.h(bytes) | composer5.f(str4);
                    // Two actions are read and stored here in sequence, and this order must stay
                    // fixed. The second check also covers launcher and coroutineScope, which the
                    // first action does not use.
                    Object firstClick = composer5.O();
                    t0_2 empty = n_2.a;
                    if (changed5 || firstClick == empty) {
                        firstClick = new ActionLambda(context2, bytes, str4, 20);
                        composer5.k0(firstClick);
                    }
                    s2_2.d((a_2) firstClick, null, false, null, null, Ui3Kt.bytesActionLabel, composer5, 1572864, 62);
                    boolean changed6 = composer5.h(launcher) | composer5.f(str4) | composer5.h(coroutineScope) | composer5.h(context2) | composer5.h(bytes);
                    Object secondClick = composer5.O();
                    if (changed6 || secondClick == empty) {
                        RouteActionTask routeActionTask = new RouteActionTask(launcher, str4, coroutineScope, context2, bytes, 12);
                        composer5.k0(routeActionTask);
                        secondClick = routeActionTask;
                    }
                    s2_2.d((a_2) secondClick, null, false, null, null, Ui3Kt.launcherActionLabel, composer5, 1572864, 62);
                } else {
                    composer5.U();
                }
                break;
            }
        }
        return Unit.a;
    }
}
