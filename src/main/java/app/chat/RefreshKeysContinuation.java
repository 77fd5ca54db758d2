/*
 * Continuation for ChatAccount.refreshKeys: each resumption keeps the incoming value, sets the
 * sign bit of label and calls refreshKeys again.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshKeysContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RefreshKeysContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null.
        return this.this$0.refreshKeys(null, this);
    }
}
