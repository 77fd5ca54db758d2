/*
 * Continuation for ChatAccount.dispatchMessage: on each resumption it keeps the incoming value in
 * result, marks label with its sign bit and calls dispatchMessage again with itself.
 */
package app.chat;

import app.database.ContactEntity;
import app.database.GroupEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispatchMessageContinuation extends ContinuationImpl {
    public ContactEntity contact;
    public String groupId;
    public GroupEntity group;
    public String name;
    public Object result;
    public Payload payload;
    public final ChatAccount this$0;
    public int label;

    public DispatchMessageContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The three leading arguments are null; this object is the only real input.
        return this.this$0.dispatchMessage(null, null, null, this);
    }
}
