/*
 * Keeps one kotlin Pair across suspensions of ChatAccount.loadInvite and re-enters that method on
 * resume.
 */
package app.chat;

import kotlin.Pair;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.loadInvite call.
public final class LoadInviteContinuation extends ContinuationImpl {
    public Pair L$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public LoadInviteContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added to label, e.g. 2 turns into Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadInvite(this);
    }
}
