/*
 * Keeps a LicenseResponse and a String across suspensions of ChatAccount.refreshLicense, which
 * takes no argument besides this continuation.
 */
package app.chat;

import app.zenveren.net.LicenseResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.refreshLicense call.
public final class RefreshLicenseContinuation extends ContinuationImpl {
    public LicenseResponse L$0;
    public String L$1;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RefreshLicenseContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE only adds the sign bit, so label 1 becomes Integer.MIN_VALUE +
        // 1.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshLicense(this);
    }
}
