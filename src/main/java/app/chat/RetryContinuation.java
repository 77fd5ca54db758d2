/*
 * Frame for ChatAccount.refreshToken that saves one String across suspension. invokeSuspend
 * records the value and re-enters refreshToken.
 */
package app.chat;

public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public RetryContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshToken(this);
    }
}
