/*
 * Keeps four Strings, a MemberUpdate, a boxed Long, a long and two booleans across suspensions of
 * ChatAccount.updateMemberState.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.updateMemberState call.
public final class UpdateMemberStateContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public MemberUpdate L$4;
    /**
     * Boxed Long field, so unlike the primitive long it can hold null.
     */
    public Long L$5;
    public long J$0;
    public boolean Z$0;
    public boolean Z$1;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public UpdateMemberStateContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters updateMemberState with null for its four leading arguments and this object
        // last.
        return this.this$0.updateMemberState(null, null, null, null, this);
    }
}
