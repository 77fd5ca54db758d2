/*
 * Frame for ChatAccount.listOtherMembers that holds only the owner, label and result.
 * invokeSuspend re-enters that method once the awaited call finishes.
 */
package app.chat;

public final class ControlContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ControlContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set so the call counts as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listOtherMembers(null, this);
    }
}
