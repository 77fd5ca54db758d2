/*
 * Continuation for ChatAccount.resolveLocalUser: each resumption stores the value, flags label and
 * re-enters resolveLocalUser with itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveLocalUserContinuation extends ContinuationImpl {
    public String accountId;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public ResolveLocalUserContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // resolveLocalUser takes no argument besides this continuation.
        return this.this$0.resolveLocalUser(this);
    }
}
