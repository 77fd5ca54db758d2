/*
 * Recomposes one of three ContactDialogs composables, chosen by kind: 0 calls RenameContactDialog,
 * 1 calls ContactActionsSheet, and any other value calls CreateGroupDialog. Each receives app,
 * both strings, both callbacks, the s0.b_2.y result of changedFlags with bit 0 set, and
 * defaultFlags unchanged.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

public final class ToggleActionLambda implements rc.e_2 {

    public final int kind;
    public final ZenverenApp app;
    public final String firstText;
    public final String secondText;
    public final rc.a_2 onConfirm;
    public final rc.a_2 onDismiss;
    /**
     * This is stored as given; bit 0 is ORed in only on the copy computed in invoke.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ToggleActionLambda(ZenverenApp app, String firstText, String secondText, rc.a_2 onConfirm, rc.a_2 onDismiss, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.app = app;
        this.firstText = firstText;
        this.secondText = secondText;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                {
                    s0.r_2 composer = (s0.r_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // Setting bit 0 turns 0 into 1 and 4 into 5, and leaves an odd value such as 3
                    // unchanged.
                    int updatedFlags = s0.b_2.y(changedFlags | 1);
                    // defaultFlags goes through unchanged, unlike changedFlags.
                    ContactDialogs.RenameContactDialog(app, firstText, secondText, onConfirm, onDismiss, composer, updatedFlags, defaultFlags);
                    break;
                }
            case 1:
                {
                    s0.r_2 composer = (s0.r_2) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(changedFlags | 1);
                    ContactDialogs.ContactActionsSheet(app, firstText, secondText, onConfirm, onDismiss, composer, updatedFlags, defaultFlags);
                    break;
                }
            // Any kind other than 0 or 1, including a negative one, creates the group dialog.
            default:
                {
                    s0.r_2 composer = (s0.r_2) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(changedFlags | 1);
                    ContactDialogs.CreateGroupDialog(app, firstText, secondText, onConfirm, onDismiss, composer, updatedFlags, defaultFlags);
                    break;
                }
        }
        // All three branches end here and return the same dc.z_2.a value.
        return dc.z_2.a;
    }
}
