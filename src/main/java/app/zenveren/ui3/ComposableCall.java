/*
 * Composable callback that renders ScreenComposables.LinkPreviewCard for the stored
 * RecordingState. Both variants take the same path, the constructor's flags argument is not
 * stored, and the changed value passed on is always s0.b_2.y(1).
 */
package app.zenveren.ui3;

public final class ComposableCall implements kotlin.jvm.functions.Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final app.zenveren.ui3.RecordingState state;

    public ComposableCall(app.zenveren.ui3.RecordingState state, int flags, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0: {
                int updated = s0.b_2.y(1);
                ScreenComposables.LinkPreviewCard(this.state, composer, updated);
                break;
            }
            default: {
                int updated = s0.b_2.y(1);
                ScreenComposables.LinkPreviewCard(this.state, composer, updated);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
