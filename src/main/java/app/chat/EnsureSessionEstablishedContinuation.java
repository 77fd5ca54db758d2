/*
 * Keeps a String and a KeyBundleResponse alive across suspensions of ensureSessionEstablished, and
 * re-enters that method on resume.
 */
package app.chat;

import app.zenveren.net.KeyBundleResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.ensureSessionEstablished call.
public final class EnsureSessionEstablishedContinuation extends ContinuationImpl {
    public String L$0;
    public KeyBundleResponse L$1;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public EnsureSessionEstablishedContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // ensureSessionEstablished is static on ChatAccount, so the stored account is passed
        // explicitly as its first argument rather than used as the receiver.
        return ChatAccount.ensureSessionEstablished(this.this$0, null, this);
    }
}
