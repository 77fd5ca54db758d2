/*
 * A Function0 that passes a chat summary's account id to a callback; both kinds do the same thing.
 */
package app.zenveren.ui3;

import app.database.ChatSummary;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringForwarder implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final ChatSummary source;

    public StringForwarder(Function1 callback, ChatSummary source, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // The id is read from the ChatSummary on each invoke rather than at
                    // construction, so the callback gets whatever getAccountId returns at that
                    // moment.
                    String str = this.source.getAccountId();
                    this.callback.invoke(str);
                    break;
                }
            default:
                {
                    String str = this.source.getAccountId();
                    this.callback.invoke(str);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
