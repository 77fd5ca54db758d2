/*
 * Continuation for ChatAccount.distributeToRecipients: each resumption saves the value, sets the
 * sign bit of label and re-enters that method on the stored account.
 */
package app.chat;

import app.database.GroupEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DistributeContinuation extends ContinuationImpl {
    public Payload payload;
    public GroupEntity group;
    public GroupEntity storedGroup;
    public Object stored;
    public boolean sendOwn;
    public String recipientId;
    public boolean askTheirs;
    public final ChatAccount this$0;
    public Object result;
    public int label;

    public DistributeContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both boolean arguments are false and the first two are null; the sendOwn and askTheirs
        // fields of this object are separate slots.
        return this.this$0.distributeToRecipients(null, null, false, false, this);
    }
}
