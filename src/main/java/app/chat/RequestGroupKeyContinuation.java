/*
 * Continuation for ChatAccount.requestGroupKey: on each resumption it records the incoming value,
 * sets the sign bit of label and calls requestGroupKey again.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestGroupKeyContinuation extends ContinuationImpl {
    public long timestamp;
    public String groupId;
    public String accountId;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RequestGroupKeyContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null.
        return this.this$0.requestGroupKey(null, null, this);
    }
}
