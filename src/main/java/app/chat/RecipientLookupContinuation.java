/*
 * Suspension frame for ChatAccount.acceptInvite. It saves a String, a ContactEntity, a ChatAccount
 * and two more strings across suspension points.
 */
package app.chat;

import app.database.ContactEntity;

public final class RecipientLookupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public ContactEntity L$1;
    public ChatAccount L$2;
    public String L$3;
    public String L$4;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public RecipientLookupContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, and result holds the awaited value or failure.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.acceptInvite(null, this);
    }
}
