package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

/**
 * Kind 0 shows GroupDetailScreen and any other kind shows ContactInfoScreen, each with app, id and
 * action. The fourth constructor argument is dropped, and the incoming int is ignored.
 */
public final class DialogActionLambda implements rc.e_2 {
    public final int kind;
    public final ZenverenApp app;
    public final String id;
    public final rc.a_2 action;

    public DialogActionLambda(ZenverenApp zenverenApp, String str, rc.a_2 action2, int i, int i2) {
        this.kind = i2;
        this.app = zenverenApp;
        this.id = str;
        this.action = action2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.r_2 composer = (s0.r_2) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0: {
                int y = s0.b_2.y(1);
                GroupScreens.GroupDetailScreen(this.app, this.id, this.action, composer, y);
                break;
            }
            default: {
                int y = s0.b_2.y(1);
                ScreenComposables.ContactInfoScreen(this.app, this.id, this.action, composer, y);
                break;
            }
        }
        return dc.z_2.a;
    }
}
