package app.zenveren.ui3;

public final class ContentBlock implements rc.e_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final rc.a_2 content;
    public final String title;

    /**
     * The two-argument form selects variant 1, which builds a label from title and passes content
     * to p0.s2_2.g.
     */
    public ContentBlock(String title, rc.a_2 content) {
        this.variant = 1;
        this.content = content;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                s0.r_2 composer = (s0.r_2) composerArg;
                ((Integer) changedArg).getClass();
                int updated = s0.b_2.y(7);
                FileOptionsMenu.FileOptionsMenu(this.title, this.content, composer, updated);
                return dc.z_2.a;
            }
            default: {
                s0.r_2 composer = (s0.r_2) composerArg;
                int changed = (Integer) changedArg;
                if (composer.R(changed & 1, (changed & 3) != 2)) {
                    a1.e_2 label = a1.k_2.d(1191740892, new LabelContent(this.title, 2), composer);
                    p0.s2_2.g(this.content, null, false, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.U();
                }
                return dc.z_2.a;
            }
        }
    }

    /**
     * The three-argument form selects variant 0, which calls FileOptionsMenu with a fixed 7 to
     * s0.b_2.y. flags is not stored.
     */
    public ContentBlock(String title, rc.a_2 content, int flags) {
        this.variant = 0;
        this.title = title;
        this.content = content;
    }
}
