/*
 * Composable lambda that renders one of two screens from the captured app, id and action. Kind 0
 * shows GroupScreens.GroupDetailScreen and any other kind shows
 * ScreenComposables.ContactInfoScreen. Both branches pass updateChangedFlags(1) as the changed
 * mask and discard the int that comes with the composer.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

public final class DialogActionLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final ZenverenApp app;
    public final String id;
    public final kotlin.jvm.functions.Function0 action;

    public DialogActionLambda(ZenverenApp zenverenApp, String str, kotlin.jvm.functions.Function0 action2, int i, int i2) {
        this.kind = i2;
        this.app = zenverenApp;
        this.id = str;
        this.action = action2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0: {
                int y = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                GroupScreens.GroupDetailScreen(this.app, this.id, this.action, composer, y);
                break;
            }
            default: {
                int y = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                // ContactInfoScreen takes a narrower type than Function0, so the action is cast
                // here. An action of any other Function0 class would throw ClassCastException on
                // this branch.
                ScreenComposables.ContactInfoScreen(this.app, this.id, (e6.g_2) this.action, composer, y);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
