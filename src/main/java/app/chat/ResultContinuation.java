/*
 * Suspension frame for ChatAccount.resolveRecipient. It keeps strings, a LookupResponse, a
 * ContactEntity and an Object alive between suspension points.
 */
package app.chat;

import app.database.ContactEntity;
import app.zenveren.net.LookupResponse;

public final class ResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public LookupResponse L$2;
    public String L$3;
    public ContactEntity L$4;
    public Object L$5;
    public String L$6;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ResultContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, resolveRecipient is re-entered with this frame as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveRecipient(null, null, this);
    }
}
