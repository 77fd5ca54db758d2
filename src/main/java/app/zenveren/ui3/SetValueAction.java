/*
 * Zero-argument action that writes into a MutableState. Variants 0 and 1 store the message's id
 * string, and any other variant stores the MessageEntity itself. The target's value type therefore
 * depends on the variant the caller chose.
 */
package app.zenveren.ui3;

public final class SetValueAction implements kotlin.jvm.functions.Function0 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final app.database.MessageEntity source;
    public final androidx.compose.runtime.MutableState target;

    public SetValueAction(app.database.MessageEntity source, androidx.compose.runtime.MutableState target, int variant) {
        this.variant = variant;
        this.source = source;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        app.database.MessageEntity source = this.source;
        androidx.compose.runtime.MutableState target = this.target;
        switch (variant) {
            case 0: {
                // getId is read at invoke time, so the stored id reflects the message when the
                // action runs, not when it was built.
                String id = source.getId();
                androidx.compose.foundation.shape.RoundedCornerShape shape = ChatScreenKt.getCornerShape();
                target.setValue(id);
                return unit;
            }
            case 1: {
                String id = source.getId();
                androidx.compose.foundation.shape.RoundedCornerShape shape = ChatScreenKt.getCornerShape();
                target.setValue(id);
                return unit;
            }
            default: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = ChatScreenKt.getCornerShape();
                // Stores the same MessageEntity reference that source holds.
                target.setValue(source);
                return unit;
            }
        }
    }
}
