/*
 * Recomposes one of two dialogs: kind 0 calls ContactDialogs.RemoveContactDialog, and any other
 * kind calls ScheduleUi.PremiumScreen. Both receive text, onAction, onResult and flags from
 * s0.b_2.y(49).
 */
package app.zenveren.ui3;

public final class SecondaryActionLambda implements rc.e_2 {

    public final int kind;
    public final String text;
    public final rc.a_2 onAction;
    public final rc.c_2 onResult;

    /**
     * The marker argument is not stored; only kind decides which composable invoke calls.
     */
    public SecondaryActionLambda(String text, rc.a_2 onAction, rc.c_2 onResult, int marker, int kind) {
        this.kind = kind;
        this.text = text;
        this.onAction = onAction;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        s0.r_2 composer = (s0.r_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                {
                    int updatedFlags = s0.b_2.y(49);
                    ContactDialogs.RemoveContactDialog(text, onAction, onResult, composer, updatedFlags);
                    break;
                }
            default:
                {
                    int updatedFlags = s0.b_2.y(49);
                    ScheduleUi.PremiumScreen(text, onAction, onResult, composer, updatedFlags);
                    break;
                }
        }
        return dc.z_2.a;
    }
}
