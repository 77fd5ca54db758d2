/*
 * Frame for ChatAccount.refreshGroup that saves one String. It is separate from
 * EnvelopeContinuation, which resumes the same method with different saved state.
 */
package app.chat;

public final class ReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ReadContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshGroup(null, this);
    }
}
