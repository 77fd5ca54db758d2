/*
 * Suspension frame for ChatAccount.removeMember. It saves two strings and two GroupEntity
 * references across suspension points.
 */
package app.chat;

import app.database.GroupEntity;

public final class LinkedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public GroupEntity L$2;
    public GroupEntity L$3;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public LinkedContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A resumption is marked through label's sign bit, and removeMember is then re-entered
        // with this frame as its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.removeMember(null, null, this);
    }
}
