/*
 * Suspension frame for ChatAccount.leaveGroup. It saves a String and a GroupEntity so both survive
 * suspension.
 */
package app.chat;

import app.database.GroupEntity;

public final class RecipientContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public GroupEntity L$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public RecipientContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, and leaveGroup is then re-entered with this frame as
        // its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.leaveGroup(null, this);
    }
}
