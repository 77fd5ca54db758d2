/*
 * Resumption object for ChatAccount.deleteRemoteRecord: it records the incoming value and calls
 * deleteRemoteRecord again with itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteRemoteRecordContinuation extends ContinuationImpl {
    public final ChatAccount this$0;
    public Object result;
    public int label;

    public DeleteRemoteRecordContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value may be a normal result or a failure wrapper; it is saved before re-entry.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteRemoteRecord(null, this);
    }
}
