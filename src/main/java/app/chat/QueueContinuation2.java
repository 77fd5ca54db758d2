/*
 * Frame for ChatAccount.resolveThreadName with no saved locals. invokeSuspend stores the delivered
 * value and calls that method again.
 */
package app.chat;

public final class QueueContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public QueueContinuation2(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the re-entry as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveThreadName(null, this);
    }
}
