/*
 * Holds a suspended ChatAccount.acceptInvite call: each time the coroutine runtime resumes it,
 * invokeSuspend stores the incoming value and calls acceptInvite again on the account kept in
 * this$0.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcceptInviteContinuation extends ContinuationImpl {
    public int stage;
    public ChatAccount target;
    public String inviterId;
    public String token;
    public String groupId;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public AcceptInviteContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE is only the sign bit, so this flags label for acceptInvite without
        // altering its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.acceptInvite(null, this);
    }
}
