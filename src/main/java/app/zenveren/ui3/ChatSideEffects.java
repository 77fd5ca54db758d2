/*
 * Composable content lambda with five constructors, one per kind, that reuse five untyped Object
 * fields for different values. Kinds 0 and 1 show a single s2_2.g button that runs a
 * RouteActionTask for a Location or a ChatDeleteTarget. Kind 2 shows an s2_2.g button that is
 * enabled only while a MutableState set is non-empty. Kind 4 shows two s2_2.d buttons, one running
 * an ActionLambda and one a RouteActionTask built with an ActivityResultLauncher. Each click
 * handler is kept with rememberedValue and rebuilt only when a keyed input changes or the stored
 * value is the n_2.a marker.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.location.Location;

import a1.k_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.activity.result.ActivityResultLauncher;
import app.zenveren.ZenverenApp;
import app.zenveren.ui.ActionLambda;
import app.zenveren.ui.RouteActionTask;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import p0.s2_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import s0.n_2;

import java.util.Set;

public final class ChatSideEffects implements Function2 {
    public final int kind;
    /**
     * The five Object slots hold different types per kind, so each invoke branch casts them back
     * using the mapping its constructor set. A constructor and its branch must change together.
     */
    public final Object callback;
    public final Object app;
    public final Object text;
    public final Object context;
    public final Object state;

    /**
     * Kind 4: state holds the Context, callback the bytes, text the string, app the launcher and
     * context the CoroutineScope.
     */
    public ChatSideEffects(Context context, byte[] bArr, String str, ActivityResultLauncher launcher, CoroutineScope coroutineScope) {
        this.kind = 4;
        this.state = context;
        this.callback = bArr;
        this.text = str;
        this.app = launcher;
        this.context = coroutineScope;
    }

    public ChatSideEffects(ZenverenApp zenverenApp, Function1 handler, Function0 action, Function2 content, Function2 content2, int i) {
        this.kind = 3;
        this.app = zenverenApp;
        this.state = handler;
        this.callback = action;
        this.text = content;
        this.context = content2;
    }

    /**
     * Kind 2: callback holds the Function0, context the Context, and state a MutableState whose
     * value invoke casts to a Set.
     */
    public ChatSideEffects(Context context, ZenverenApp zenverenApp, String str, Function0 action, MutableState pair) {
        this.kind = 2;
        this.callback = action;
        this.app = zenverenApp;
        this.text = str;
        this.context = context;
        this.state = pair;
    }

    /**
     * Kind 0: state and callback hold the two MutableState values, and context holds the Location.
     */
    public ChatSideEffects(Location location, ZenverenApp zenverenApp, String str, MutableState pair, MutableState pair2) {
        this.kind = 0;
        this.state = pair;
        this.app = zenverenApp;
        this.text = str;
        this.context = location;
        this.callback = pair2;
    }

    /**
     * Kind 1: context holds the ChatDeleteTarget, and state and callback hold the two MutableState
     * values.
     */
    public ChatSideEffects(ZenverenApp zenverenApp, String str, MutableState pair, MutableState pair2, ChatDeleteTarget deleteTarget) {
        this.kind = 1;
        this.state = pair;
        this.app = zenverenApp;
        this.context = deleteTarget;
        this.text = str;
        this.callback = pair2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                MutableState callbackState = (MutableState) this.callback;
                MutableState pair = (MutableState) this.state;
                ZenverenApp zenverenApp = (ZenverenApp) this.app;
                String str = (String) this.text;
                Location location = (Location) this.context;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The first argument is true unless the low two bits of the changed flags equal 2,
                // and the second is the lowest bit: for intValue 2 this gives false and 0, for 1
                // it gives true and 1. When shouldExecute is false, skipToGroupEnd keeps the
                // earlier output instead of emitting it again.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Non-short-circuit | evaluates every changed call on each pass, so the
                    // comparison slots Compose records stay in the same order from one pass to the
                    // next.
                    boolean changed = composer.changed(pair) | composer.changedInstance(zenverenApp) | composer.changed(str) | composer.changedInstance(location);
                    Object onClick = composer.rememberedValue();
                    if (changed || onClick == n_2.a) {
                        onClick = new RouteActionTask(location, zenverenApp, str, callbackState, pair);
                        composer.updateRememberedValue(onClick);
                    }
                    s2_2.g((Function0) onClick, null, false, null, null, null, Ui3Kt.locationActionLabel, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                MutableState callbackState2 = (MutableState) this.callback;
                MutableState pair2 = (MutableState) this.state;
                ZenverenApp zenverenApp2 = (ZenverenApp) this.app;
                ChatDeleteTarget deleteTarget = (ChatDeleteTarget) this.context;
                String str2 = (String) this.text;
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    // deleteTarget is compared by ordinal, so it must not be null here.
                    boolean changed2 = composer2.changed(pair2) | composer2.changedInstance(zenverenApp2) | composer2.changed(deleteTarget.ordinal()) | composer2.changed(str2);
                    Object onClick2 = composer2.rememberedValue();
                    if (changed2 || onClick2 == n_2.a) {
                        onClick2 = new RouteActionTask(zenverenApp2, str2, callbackState2, pair2, deleteTarget);
                        composer2.updateRememberedValue(onClick2);
                    }
                    s2_2.g((Function0) onClick2, null, false, null, null, null, Ui3Kt.fileActionLabel, composer2, 805306368, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                break;
            }
            case 2: {
                Function0 action2 = (Function0) this.callback;
                ZenverenApp zenverenApp3 = (ZenverenApp) this.app;
                String str3 = (String) this.text;
                Context context = (Context) this.context;
                MutableState pair3 = (MutableState) this.state;
                Composer composer3 = (Composer) obj;
                int intValue3 = (Integer) obj2;
                if (composer3.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    // Reading the state's value here makes the button's enabled flag follow the
                    // set: an empty set gives false and disables the button.
                    boolean enabled = !((Set) pair3.getValue()).isEmpty();
                    boolean changed3 = composer3.changed(action2) | composer3.changedInstance(zenverenApp3) | composer3.changed(str3) | composer3.changedInstance(context);
                    Object onClick3 = composer3.rememberedValue();
                    if (changed3 || onClick3 == n_2.a) {
                        onClick3 = new RouteActionTask(context, zenverenApp3, str3, action2, pair3);
                        composer3.updateRememberedValue(onClick3);
                    }
                    // Unlike kinds 0 and 1, enabled is passed, and the content comes from
                    // SettingsPartsKt.StateContent over the same state rather than from a fixed
                    // Ui3Kt label.
                    s2_2.g((Function0) onClick3, null, enabled, null, null, null, k_2.d(-2025526011, SettingsPartsKt.StateContent(pair3, 3), composer3), composer3, 805306368, 506);
                } else {
                    composer3.skipToGroupEnd();
                }
                break;
            }
            case 3:
                throw new IllegalStateException("kind 3 is out of the build");
            default: {
                Context context2 = (Context) this.state;
                byte[] bytes = (byte[]) this.callback;
                String str4 = (String) this.text;
                ActivityResultLauncher launcher = (ActivityResultLauncher) this.app;
                CoroutineScope coroutineScope = (CoroutineScope) this.context;
                Composer composer5 = (Composer) obj;
                int intValue5 = (Integer) obj2;
                if (composer5.shouldExecute((intValue5 & 3) != 2, intValue5 & 1)) {
                    boolean changed5 = composer5.changedInstance(context2) | composer5.changedInstance(bytes) | composer5.changed(str4);
                    // The two rememberedValue reads in this branch are positional: the first
                    // returns what was stored for the ActionLambda and the second what was stored
                    // for the RouteActionTask. Swapping them would hand each button the other's
                    // handler.
                    Object firstClick = composer5.rememberedValue();
                    Object empty = n_2.a;
                    if (changed5 || firstClick == empty) {
                        firstClick = new ActionLambda(context2, bytes, str4, 20);
                        composer5.updateRememberedValue(firstClick);
                    }
                    s2_2.d((Function0) firstClick, null, false, null, null, Ui3Kt.bytesActionLabel, composer5, 1572864, 62);
                    // The second handler is keyed on the launcher and scope as well as the
                    // context, bytes and string, because its task captures all five; the first is
                    // keyed only on the three values it captures.
                    boolean changed6 = composer5.changedInstance(launcher) | composer5.changed(str4) | composer5.changedInstance(coroutineScope) | composer5.changedInstance(context2) | composer5.changedInstance(bytes);
                    Object secondClick = composer5.rememberedValue();
                    if (changed6 || secondClick == empty) {
                        RouteActionTask routeActionTask = new RouteActionTask(launcher, str4, coroutineScope, context2, bytes, 12);
                        composer5.updateRememberedValue(routeActionTask);
                        secondClick = routeActionTask;
                    }
                    s2_2.d((Function0) secondClick, null, false, null, null, Ui3Kt.launcherActionLabel, composer5, 1572864, 62);
                } else {
                    composer5.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
