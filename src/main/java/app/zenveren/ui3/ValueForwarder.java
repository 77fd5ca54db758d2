/*
 * A Function0 that passes one stored ScheduledMessage to a callback; both kinds do the same thing.
 */
package app.zenveren.ui3;

import app.chat.ScheduledMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueForwarder implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final ScheduledMessage value;

    public ValueForwarder(Function1 callback, ScheduledMessage value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // The message captured at construction is passed as is. Nothing is read again
                    // at click time, so the callback gets the same instance on every call.
                    this.callback.invoke(this.value);
                    return Unit.INSTANCE;
                }
            default:
                {
                    this.callback.invoke(this.value);
                    return Unit.INSTANCE;
                }
        }
    }
}
