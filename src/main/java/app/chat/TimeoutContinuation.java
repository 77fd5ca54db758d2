/*
 * Suspension frame for ChatAccount.loadThreadDetail. It saves a long and two strings between
 * suspension points.
 */
package app.chat;

public final class TimeoutContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long J$0;
    public String L$0;
    public String L$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public TimeoutContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting label's sign bit tells the re-entered method that this frame is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadThreadDetail(null, this);
    }
}
