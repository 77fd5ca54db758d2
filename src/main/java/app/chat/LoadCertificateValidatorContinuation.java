/*
 * Resume state for the static ChatAccount.loadCertificateValidator, with no saved locals beyond
 * result and label.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.loadCertificateValidator call.
public final class LoadCertificateValidatorContinuation extends ContinuationImpl {
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public LoadCertificateValidatorContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The static method takes the account as an explicit first argument, so the stored account
        // reference is passed in by hand.
        return ChatAccount.loadCertificateValidator(this.this$0, this);
    }
}
