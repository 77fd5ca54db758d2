/*
 * Composable callback with two bodies. Variant 0, from the three-argument constructor, shows
 * FileOptionsMenu for the title and content callback. Variant 1, from the two-argument
 * constructor, wraps a LabelContent for the title in a composable lambda and hands it with the
 * content callback to p0.s2_2.g. The flags argument of the three-argument constructor is not kept.
 */
package app.zenveren.ui3;

public final class ContentBlock implements kotlin.jvm.functions.Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final kotlin.jvm.functions.Function0 content;
    public final String title;

    public ContentBlock(String title, kotlin.jvm.functions.Function0 content) {
        this.variant = 1;
        this.content = content;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updated = s0.b_2.y(7);
                FileOptionsMenu.FileOptionsMenu(this.title, this.content, composer, updated);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = (Integer) changedArg;
                // With changed = 2 the first argument is false and the second 0. When
                // shouldExecute returns false, skipToGroupEnd keeps the earlier output instead of
                // rebuilding the label.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    androidx.compose.runtime.internal.ComposableLambda label = a1.k_2.d(1191740892, new LabelContent(this.title, 2), composer);
                    p0.s2_2.g(this.content, null, false, null, null, null, label, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public ContentBlock(String title, kotlin.jvm.functions.Function0 content, int flags) {
        this.variant = 0;
        this.title = title;
        this.content = content;
    }
}
