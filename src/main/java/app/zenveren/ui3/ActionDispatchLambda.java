package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

/**
 * Kind 0 shows CreateGroupScreen and any other kind shows WelcomeScreen, each with the same app,
 * action and onSelect. The fourth constructor argument is discarded. The screens get fixed values
 * 1 and 433 respectively.
 */
public final class ActionDispatchLambda implements rc.e_2 {
    public final int kind;
    public final ZenverenApp app;
    public final rc.a_2 action;
    public final rc.c_2 onSelect;

    public ActionDispatchLambda(ZenverenApp zenverenApp, rc.a_2 action2, rc.c_2 onSelect, int i, int i2) {
        this.kind = i2;
        this.app = zenverenApp;
        this.action = action2;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.r_2 composer = (s0.r_2) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0: {
                int y = s0.b_2.y(1);
                GroupScreens.CreateGroupScreen(this.app, this.action, this.onSelect, composer, y);
                break;
            }
            default: {
                int y = s0.b_2.y(433);
                ScreenComposables.WelcomeScreen(this.app, this.action, this.onSelect, composer, y);
                break;
            }
        }
        return dc.z_2.a;
    }
}
