/*
 * Suspension frame for ChatAccount.refreshLicense. Between suspension points it saves a
 * LicenseResponse, a String and a MutableStateFlow, and it re-enters refreshLicense when the
 * awaited step completes.
 */
package app.chat;

import app.zenveren.net.LicenseResponse;

public final class ApiRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LicenseResponse L$0;
    public String L$1;
    public kotlinx.coroutines.flow.MutableStateFlow L$2;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ApiRequestContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, which the re-entered
        // method can test to tell it apart from a first call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshLicense(this);
    }
}
