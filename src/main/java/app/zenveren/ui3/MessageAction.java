/*
 * Zero-argument action that sets the shared MutableState to false and then hands the stored
 * MessageEntity to one of the two callbacks in the ModelBundle.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;
import kotlin.jvm.functions.Function0;

public final class MessageAction implements Function0 {
    // 0 runs the first callback, anything else the second.
    public final int kind;

    public final MessageEntity target;

    public final androidx.compose.runtime.MutableState state;

    public final ModelBundle callbacks;

    public MessageAction(ModelBundle bundle, MessageEntity messageEntity, androidx.compose.runtime.MutableState mutableState, int i) {
        this.kind = i;
        this.callbacks = bundle;
        this.target = messageEntity;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state is cleared before the callback runs, so a callback that reads it
                // already sees false.
                this.state.setValue(Boolean.FALSE);
                this.callbacks.first.invoke(this.target);
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                this.callbacks.second.invoke(this.target);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
