/*
 * Holds the locals of a suspended ChatAccount.addGroupMember call and, when resumed, calls that
 * method again with itself as the continuation.
 */
package app.chat;

import app.database.GroupEntity;
import app.database.GroupMemberEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.addGroupMember call.
public final class AddGroupMemberContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public Payload L$2;
    public GroupEntity L$3;
    public GroupMemberEntity L$4;
    public long J$0;
    public int I$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public AddGroupMemberContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    /**
     * Stores the resume value, then re-enters addGroupMember with null arguments and this object
     * last, returning that call's result unchanged.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the low bits intact, e.g. label 3 becomes Integer.MIN_VALUE
        // + 3.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.addGroupMember(null, null, null, this);
    }
}
