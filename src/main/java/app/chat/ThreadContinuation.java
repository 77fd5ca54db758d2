/*
 * Suspension frame for ChatAccount.waitForMembersSynced. It saves a Mutex and an int so both
 * remain available after the method resumes.
 */
package app.chat;

public final class ThreadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex L$0;
    public int I$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ThreadContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption, and the method is then re-entered with this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.waitForMembersSynced(this);
    }
}
