/*
 * Suspension frame for ChatAccount.updateRecipientState. It saves two strings across suspension
 * points.
 */
package app.chat;

public final class SessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public SessionContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption before updateRecipientState is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateRecipientState(null, null, this);
    }
}
