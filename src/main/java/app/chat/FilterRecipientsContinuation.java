/*
 * Keeps the state of ChatAccount.filterRecipients across suspensions: two Collections, an
 * Iterator, a GroupMemberEntity, a String, an untyped Object and two ints.
 */
package app.chat;

import java.util.Collection;
import java.util.Iterator;

import app.database.GroupMemberEntity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.filterRecipients call.
public final class FilterRecipientsContinuation extends ContinuationImpl {
    public Collection L$0;
    public Iterator L$1;
    public Object L$2;
    public GroupMemberEntity L$3;
    public String L$4;
    public Collection L$5;
    public int I$0;
    public int I$1;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    /**
     * Unlike the other Continuation classes here, it accepts any Continuation as its caller, not
     * only a ContinuationImpl.
     */
    public FilterRecipientsContinuation(ChatAccount repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.filterRecipients(null, this);
    }
}
