package app.chat;

import app.database.GroupMemberEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that resumes ChatAccount.addGroupMember: each resumption saves the incoming value,
 * sets the sign bit of label and calls addGroupMember again.
 */
public final class UpdateContactNameContinuation extends ContinuationImpl {
    public String accountId;
    public String groupId;
    public Payload payload;
    public GroupMemberEntity member;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public UpdateContactNameContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Three null arguments, then this object as the only real input.
        return this.this$0.addGroupMember(null, null, null, this);
    }
}
