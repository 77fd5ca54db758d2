/*
 * Replays the call screen's video content when Compose invokes it with a composer and a changed
 * mask. Field names do not match their types: title holds a CallUiState, icon a
 * PeerConnectionWrapper and modifier an AudioRouteState. The four Function0 fields and the
 * Function1 are callbacks handed through unchanged, so one wrapper always redraws with the values
 * captured when it was built.
 */
package app.zenveren.ui3;

/**
 * Composable wrapper that forwards its nine stored values to CallScreenKt.VideoCallContent in the order
 * they were passed.
 */
public final class ComposableWrapper1 implements kotlin.jvm.functions.Function2 {
    public final app.call.CallUiState title;
    public final String text;
    public final app.call.PeerConnectionWrapper icon;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final kotlin.jvm.functions.Function0 trailing;
    public final kotlin.jvm.functions.Function0 leading;
    public final app.call.AudioRouteState modifier;
    public final kotlin.jvm.functions.Function1 content;
    /**
     * Bit mask that is combined with 1 and passed through updateChangedFlags on each invoke.
     */
    public final int changed;

    public ComposableWrapper1(app.call.CallUiState title, String text, app.call.PeerConnectionWrapper icon, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, kotlin.jvm.functions.Function0 trailing, kotlin.jvm.functions.Function0 leading, app.call.AudioRouteState modifier, kotlin.jvm.functions.Function1 content, int changed) {
        this.title = title;
        this.text = text;
        this.icon = icon;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.trailing = trailing;
        this.leading = leading;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Compose reads the lowest changed bit as a force flag, so ORing in 1 marks this replay as
        // forced; with changed = 4 the input becomes 5.
        int updated = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        CallScreenKt.VideoCallContent(this.title, this.text, this.icon, this.onClick, this.onLongClick, this.trailing, this.leading, this.modifier, this.content, composer, updated);
        return kotlin.Unit.INSTANCE;
    }
}
