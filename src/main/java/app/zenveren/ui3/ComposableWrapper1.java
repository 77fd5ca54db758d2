package app.zenveren.ui3;

/**
 * Composable wrapper that forwards its nine stored values to CallScreenKt.CallScreen in the order
 * they were passed.
 */
public final class ComposableWrapper1 implements rc.e_2 {
    public final app.call.CallUiState title;
    public final String text;
    public final app.call.WebRtcCall icon;
    public final rc.a_2 onClick;
    public final rc.a_2 onLongClick;
    public final rc.a_2 trailing;
    public final rc.a_2 leading;
    public final app.call.AudioRouteState modifier;
    public final rc.c_2 content;
    public final int changed;

    public ComposableWrapper1(app.call.CallUiState title, String text, app.call.WebRtcCall icon, rc.a_2 onClick, rc.a_2 onLongClick, rc.a_2 trailing, rc.a_2 leading, app.call.AudioRouteState modifier, rc.c_2 content, int changed) {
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
        s0.r_2 composer = (s0.r_2) composerArg;
        ((Integer) changedArg).getClass();
        // changedArg must be a non-null Integer or the cast above throws; its value is ignored.
        // The stored changed is passed with bit 0 forced on, so 4 becomes 5 and 5 stays 5.
        int updated = s0.b_2.y(this.changed | 1);
        CallScreenKt.CallScreen(this.title, this.text, this.icon, this.onClick, this.onLongClick, this.trailing, this.leading, this.modifier, this.content, composer, updated);
        return dc.z_2.a;
    }
}
