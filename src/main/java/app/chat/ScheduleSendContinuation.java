/*
 * Suspension frame for ChatAccount.publishStatus. It saves an AccountResponse so that response
 * outlives each suspension point.
 */
package app.chat;

import app.zenveren.net.AccountResponse;

public final class ScheduleSendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AccountResponse L$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ScheduleSendContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, and publishStatus is then re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.publishStatus(null, null, null, this);
    }
}
