/*
 * Suspension frame for ChatAccount.isChatActive. It keeps three strings, a GroupEntity and a
 * GroupMemberEntity across suspension, so the check can continue with them after each pause.
 */
package app.chat;

import app.database.GroupEntity;
import app.database.GroupMemberEntity;

public final class ConversationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public String L$2;
    public GroupEntity L$3;
    public GroupMemberEntity L$4;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ConversationContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Before isChatActive is re-entered, a resumption is flagged through the sign bit of
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isChatActive(null, null, null, this);
    }
}
