/*
 * Holds two Strings and an AccountResponse for ChatAccount.fetchAccount between suspensions, and
 * drives the method forward by calling it again with itself.
 */
package app.chat;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import app.zenveren.net.AccountResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.fetchAccount call.
public final class FetchAccountContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public AccountResponse L$2;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public FetchAccountContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is added while the low bits keep the step; a label of 2 reads back as
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAccount(null, this);
    }
}
