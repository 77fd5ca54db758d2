/*
 * Each call creates one AppRoutine variant and passes it to cd.y_2.w with the stored coroutine
 * scope; the mode picks the routine's third argument.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;
import app.zenveren.pairing.AppRoutine;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchChatAction implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope scope;
    public final ZenverenApp app;
    public final int mode;

    public LaunchChatAction(CoroutineScope scope, ZenverenApp app, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.app = app;
    }

    @Override
    public final Object invoke() {
        // Mode 0 maps to 9, 1 to 10 and 2 to 13, and any other mode maps to 14; the scope and app
        // are the same in every branch.
        switch (mode) {
            case 0: {
                AppRoutine routine = new AppRoutine(app, null, 9);
                cd.y_2.w(scope, null, null, routine, 3);
                break;
            }
            case 1: {
                AppRoutine routine = new AppRoutine(app, null, 10);
                cd.y_2.w(scope, null, null, routine, 3);
                break;
            }
            case 2: {
                AppRoutine routine = new AppRoutine(app, null, 13);
                cd.y_2.w(scope, null, null, routine, 3);
                break;
            }
            default: {
                AppRoutine routine = new AppRoutine(app, null, 14);
                cd.y_2.w(scope, null, null, routine, 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
