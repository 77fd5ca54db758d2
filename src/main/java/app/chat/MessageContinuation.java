/*
 * Frame for ChatAccount.authenticateRecovery with no saved locals. Resuming records the delivered
 * value and re-enters that method.
 */
package app.chat;

public final class MessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public MessageContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags this call as a resumption, not a first call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.authenticateRecovery(this);
    }
}
