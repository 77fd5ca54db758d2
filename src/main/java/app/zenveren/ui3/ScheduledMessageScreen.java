/*
 * Composable callback that replays ChatScreenKt.MessageItem with sixteen values captured at
 * construction, passed in constructor order. Both variants take the identical path. The flags
 * argument is not stored, so each replay passes s0.b_2.y(1) as its changed value. items is passed
 * as a java.util.List, listState as a v.f_2 and onSelect as an rc.c_2.
 */
package app.zenveren.ui3;

public final class ScheduledMessageScreen implements rc.e_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final app.zenveren.ZenverenApp app;
    public final app.database.MessageEntity state;
    public final String label;
    public final boolean enabled;
    public final String subtitle;
    public final rc.a_2 onConfirm;
    public final rc.a_2 onCancel;
    public final boolean visible;
    public final rc.c_2 onSelect;
    public final rc.a_2 onDismiss;
    public final java.util.List items;
    public final String message;
    public final v.f_2 listState;
    public final rc.a_2 onAdd;
    public final rc.a_2 onRemove;
    public final app.zenveren.ui3.ChatCallbacks options;

    /**
     * The sixteen values are followed by flags and variant. The values become final fields read on
     * each invoke, so a replay shows what was captured, not any newer values.
     */
    public ScheduledMessageScreen(app.zenveren.ZenverenApp app, app.database.MessageEntity state, String label, boolean enabled, String subtitle, rc.a_2 onConfirm, rc.a_2 onCancel, boolean visible, rc.c_2 onSelect, rc.a_2 onDismiss, java.util.List items, String message, v.f_2 listState, rc.a_2 onAdd, rc.a_2 onRemove, app.zenveren.ui3.ChatCallbacks options, int flags, int variant) {
        this.variant = variant;
        this.app = app;
        this.state = state;
        this.label = label;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.visible = visible;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.items = items;
        this.message = message;
        this.listState = listState;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.options = options;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer is cast before the switch, so an argument that is not an s0.r_2 fails for
        // every variant.
        s0.r_2 composer = (s0.r_2) composerArg;
        switch (this.variant) {
            case 0: {
                ((Integer) changedArg).getClass();
                int updated = s0.b_2.y(1);
                ChatScreenKt.MessageItem(this.app, this.state, this.label, this.enabled, this.subtitle, this.onConfirm, this.onCancel, this.visible, this.onSelect, this.onDismiss, this.items, this.message, this.listState, this.onAdd, this.onRemove, this.options, composer, updated);
                break;
            }
            default: {
                ((Integer) changedArg).getClass();
                int updated = s0.b_2.y(1);
                ChatScreenKt.MessageItem(this.app, this.state, this.label, this.enabled, this.subtitle, this.onConfirm, this.onCancel, this.visible, this.onSelect, this.onDismiss, this.items, this.message, this.listState, this.onAdd, this.onRemove, this.options, composer, updated);
                break;
            }
        }
        return dc.z_2.a;
    }
}
