/*
 * Continuation for ChatAccount.renameGroup: each resumption saves the value, flags label and
 * re-enters renameGroup with itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenameGroupContinuation extends ContinuationImpl {
    public String groupId;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RenameGroupContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null.
        return this.this$0.renameGroup(null, null, this);
    }
}
