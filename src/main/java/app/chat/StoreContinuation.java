/*
 * Frame for ChatAccount.declineInvite that saves one String across suspension. invokeSuspend
 * records the value and re-enters declineInvite.
 */
package app.chat;

public final class StoreContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public StoreContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.declineInvite(null, this);
    }
}
