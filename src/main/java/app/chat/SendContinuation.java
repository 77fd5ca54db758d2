/*
 * Suspension frame for ChatAccount.joinGroup. It saves a String, a GroupEntity, a ChatAccount and
 * another String between suspension points.
 */
package app.chat;

import app.database.GroupEntity;

public final class SendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public GroupEntity L$1;
    public ChatAccount L$2;
    public String L$3;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public SendContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, and joinGroup is then re-entered with this frame as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.joinGroup(null, this);
    }
}
