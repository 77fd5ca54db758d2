/*
 * Continuation for ChatAccount.refreshMembers: on resumption it stores the value, flags label and
 * re-enters refreshMembers on the stored account.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshMembersContinuation extends ContinuationImpl {
    public String groupId;
    public boolean notify;
    public boolean silent;
    public String accountId;
    public String name;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RefreshMembersContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Three nulls and two false flags come first; the notify and silent fields are separate
        // slots.
        return this.this$0.refreshMembers(null, null, null, false, false, this);
    }
}
