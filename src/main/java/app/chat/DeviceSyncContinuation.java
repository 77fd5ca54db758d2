/*
 * Suspension frame for ChatAccount.requestRecoveryAuth. It saves a String and an AccountResponse
 * so both are still available once the method resumes.
 */
package app.chat;

import app.zenveren.net.AccountResponse;

public final class DeviceSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public AccountResponse L$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public DeviceSyncContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit lets the re-entered method know this frame is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestRecoveryAuth(null, null, this);
    }
}
