/*
 * Continuation for ChatAccount.inviteMember: every resumption stores the value in result, sets the
 * sign bit of label and calls inviteMember again.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InviteMemberContinuation extends ContinuationImpl {
    public String inviterId;
    public String inviteeId;
    public String groupId;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public InviteMemberContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Four null arguments, then this object as the continuation.
        return this.this$0.inviteMember(null, null, null, null, this);
    }
}
