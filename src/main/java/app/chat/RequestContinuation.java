/*
 * Suspension frame for ChatAccount.authenticate. It saves a VoucherResponse so that response is
 * still available after the method resumes.
 */
package app.chat;

import app.zenveren.net.VoucherResponse;

public final class RequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public VoucherResponse L$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public RequestContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.authenticate(null, this);
    }
}
