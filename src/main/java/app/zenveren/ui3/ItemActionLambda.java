/*
 * Recomposes an integration card. When called with a composer and change flags, it calls
 * ScreenComposables.IntegrationCard again with the captured app, integration, two callbacks and
 * flags. Both kind branches make exactly the same call, so the value of kind does not change the
 * result. The flags passed on are changedFlags with bit 0 set and then transformed by s0.b_2.y,
 * while defaultFlags goes through unchanged.
 */
package app.zenveren.ui3;

import app.database.IntegrationEntity;
import app.zenveren.ZenverenApp;

public final class ItemActionLambda implements rc.e_2 {

    public final int kind;
    public final ZenverenApp app;
    public final IntegrationEntity integration;
    public final rc.a_2 onPrimary;
    public final rc.a_2 onSecondary;
    /**
     * Stored unmodified; bit 0 is set only on the copy computed in invoke.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ItemActionLambda(ZenverenApp app, IntegrationEntity integration, rc.a_2 onPrimary, rc.a_2 onSecondary, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.app = app;
        this.integration = integration;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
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
                    // ORing with 1 sets the low bit before the call: for example, 6 becomes 7, and
                    // an already odd value such as 5 stays 5.
                    int updatedFlags = s0.b_2.y(changedFlags | 1);
                    ScreenComposables.IntegrationCard(app, integration, onPrimary, onSecondary, composer, updatedFlags, defaultFlags);
                    break;
                }
            // Any kind other than 0 lands here and repeats the case 0 call.
            default:
                {
                    s0.r_2 composer = (s0.r_2) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(changedFlags | 1);
                    ScreenComposables.IntegrationCard(app, integration, onPrimary, onSecondary, composer, updatedFlags, defaultFlags);
                    break;
                }
        }
        return dc.z_2.a;
    }
}
