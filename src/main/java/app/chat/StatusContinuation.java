/*
 * Suspension frame for ChatAccount.updateCurrentThread. It saves a String, a ChatAccount and an
 * int so they survive suspension.
 */
package app.chat;

public final class StatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public ChatAccount L$1;
    public int I$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public StatusContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags this call as a resumption, and result holds the delivered value.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateCurrentThread(this);
    }
}
