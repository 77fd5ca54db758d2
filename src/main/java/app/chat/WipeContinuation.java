/*
 * Frame for ChatAccount.sendReceipt that carries only the owner, label and result. It re-enters
 * sendReceipt after each awaited step.
 */
package app.chat;

public final class WipeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public WipeContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendReceipt(null, null, null, this);
    }
}
