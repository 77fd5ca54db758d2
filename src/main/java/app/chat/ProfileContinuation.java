/*
 * Suspension frame for ChatAccount.resolveMemberName. It saves two strings between suspension
 * points.
 */
package app.chat;

public final class ProfileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ProfileContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption, and resolveMemberName is then re-entered with
        // this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveMemberName(null, null, this);
    }
}
