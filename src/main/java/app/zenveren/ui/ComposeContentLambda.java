/*
 * Composable content lambda that renders app and content through ChannelFactory. Kind 0 may skip
 * rendering after asking the composer, kind 2 calls renderContentWithFlag, and kind 1 and kinds
 * above 2 call renderContent; those last three kinds pass s0.b_2.y(1).
 */
package app.zenveren.ui;

import app.zenveren.ZenverenApp;

import app.work.ChannelFactory;

public final class ComposeContentLambda implements rc.e_2 {
    public final int kind;
    public final ZenverenApp app;
    public final fd.g0_2 content;

    public ComposeContentLambda(ZenverenApp app, fd.g0_2 content) {
        kind = 0;
        this.app = app;
        this.content = content;
    }

    /**
     * The int i is not stored; only kind selects the branch.
     */
    public ComposeContentLambda(ZenverenApp app, fd.g0_2 content, int i, int kind) {
        this.kind = kind;
        this.app = app;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        s0.r_2 composer = (s0.r_2) composerArg;
        Integer changed = (Integer) changedArg;
        switch (kind) {
            case 0: {
                int intValue = changed.intValue();
                // composer.R gets the low bit of changed and whether its low two bits differ from
                // 2; for changed 2 that is 0 and false, and for changed 3 it is 1 and true.
                if (composer.R(intValue & 1, (intValue & 3) != 2)) {
                    ChannelFactory.renderContent(app, content, composer, 0);
                } else {
                    composer.U();
                }
                return dc.z_2.a;
            }
            case 1: {
                // getClass throws NullPointerException when changed is null, before any rendering.
                changed.getClass();
                ChannelFactory
                        .renderContent(app, content, composer,
                                s0.b_2.y(1));
                return dc.z_2.a;
            }
            case 2: {
                changed.getClass();
                ChannelFactory
                        .renderContentWithFlag(app, content, composer,
                                s0.b_2.y(1));
                return dc.z_2.a;
            }
            default: {
                changed.getClass();
                ChannelFactory
                        .renderContent(app, content, composer,
                                s0.b_2.y(1));
                return dc.z_2.a;
            }
        }
    }
}
