/*
 * Composable lambda that renders one of two screens with the same captured app, action and
 * onSelect values. Kind 0 draws GroupScreens.CreateGroupScreen and any other kind draws
 * ScreenComposables.WelcomeScreen. The int passed along with the composer is read and thrown away,
 * and each branch builds its own changed mask.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

public final class ActionDispatchLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final ZenverenApp app;
    public final kotlin.jvm.functions.Function0 action;
    public final kotlin.jvm.functions.Function1 onSelect;

    public ActionDispatchLambda(ZenverenApp zenverenApp, kotlin.jvm.functions.Function0 action2, kotlin.jvm.functions.Function1 onSelect, int i, int i2) {
        // Only i2 is kept, as kind, and it alone picks the screen in invoke.
        this.kind = i2;
        this.app = zenverenApp;
        this.action = action2;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0: {
                int y = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                GroupScreens.CreateGroupScreen(this.app, this.action, this.onSelect, composer, y);
                break;
            }
            default: {
                // Each branch passes a different constant through updateChangedFlags, 1 for the
                // group screen and 433 here, so the two screens get different changed masks even
                // though they receive identical arguments.
                int y = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(433);
                ScreenComposables.WelcomeScreen(this.app, this.action, this.onSelect, composer, y);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
