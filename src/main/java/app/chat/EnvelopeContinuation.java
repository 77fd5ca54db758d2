/*
 * Suspension frame for ChatAccount.refreshGroup. It holds two GroupEntity values, an int and a
 * long between suspension points; ReadContinuation also resumes refreshGroup, with a different
 * field layout.
 */
package app.chat;

import app.database.GroupEntity;

public final class EnvelopeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public GroupEntity L$0;
    public GroupEntity L$1;
    public int I$0;
    public long J$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public EnvelopeContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshGroup(null, this);
    }
}
