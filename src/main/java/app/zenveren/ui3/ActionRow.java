/*
 * Composable callback that replays AttachmentViews.showVideoPlayer with the app, message, two
 * strings, chat callbacks and action lambda captured at construction. The composer comes from the
 * first invoke argument. The second argument is unboxed as an Integer and then discarded, so a
 * non-Integer value fails with ClassCastException.
 */
package app.zenveren.ui3;

public final class ActionRow implements kotlin.jvm.functions.Function2 {
    public final app.zenveren.ZenverenApp app;
    public final app.database.MessageEntity state;
    public final String first;
    public final String second;
    public final app.zenveren.ui3.ChatCallbacks options;
    public final kotlin.jvm.functions.Function0 onAction;
    public final int flags;

    public ActionRow(app.zenveren.ZenverenApp app, app.database.MessageEntity state, String first, String second, app.zenveren.ui3.ChatCallbacks options, kotlin.jvm.functions.Function0 onAction, int flags) {
        this.app = app;
        this.state = state;
        this.first = first;
        this.second = second;
        this.options = options;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The stored flags get their lowest bit set before going through s0.b_2.y; for flags = 6
        // the value handed over is 6 | 1 = 7.
        int updated = s0.b_2.y(this.flags | 1);
        AttachmentViews.showVideoPlayer(this.app, this.state, this.first, this.second, this.options, this.onAction, composer, updated);
        return kotlin.Unit.INSTANCE;
    }
}
