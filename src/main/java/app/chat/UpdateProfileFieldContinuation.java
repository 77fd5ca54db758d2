/*
 * Keeps two Strings across suspensions of ChatAccount.updateProfileField.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.updateProfileField call.
public final class UpdateProfileFieldContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public UpdateProfileFieldContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // updateProfileField receives null for three arguments here, one more than the two Strings
        // saved above, with this object passed last.
        return this.this$0.updateProfileField(null, null, null, this);
    }
}
