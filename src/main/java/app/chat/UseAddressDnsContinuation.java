/*
 * Saves one PublicAddressDns while ChatAccount.useAddressDns is suspended and re-enters
 * useAddressDns with itself on resume.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.useAddressDns call.
public final class UseAddressDnsContinuation extends ContinuationImpl {
    public PublicAddressDns L$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public UseAddressDnsContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The sign bit OR-ed into label leaves the step in the low bits, e.g. 1 becomes
        // Integer.MIN_VALUE + 1.
        return this.this$0.useAddressDns(null, this);
    }
}
