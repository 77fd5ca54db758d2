/*
 * Continuation for ChatAccount.onMemberLeft: each resumption keeps the incoming value, sets the
 * sign bit of label and calls onMemberLeft again on the stored account.
 */
package app.chat;

import app.database.GroupEntity;
import app.database.GroupMemberEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MemberLeftContinuation extends ContinuationImpl {
    public String accountId;
    public GroupMemberEntity member;
    public String groupId;
    public GroupEntity group;
    public GroupEntity updatedGroup;
    public Object result;
    public boolean notify;
    public final ChatAccount this$0;
    public int label;

    public MemberLeftContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The boolean argument is false and the two before it are null; the notify field here is a
        // separate slot.
        return this.this$0.onMemberLeft(null, null, false, this);
    }
}
