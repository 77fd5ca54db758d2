/*
 * Frame for the static ChatAccount.runSyncCycle, which takes the account as an explicit argument.
 * It carries only label and the delivered result.
 */
package app.chat;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public LoadContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // After the resumption is flagged in label, the frame resumes by passing this$0 and itself
        // to runSyncCycle.
        return ChatAccount.runSyncCycle(this.this$0, this);
    }
}
