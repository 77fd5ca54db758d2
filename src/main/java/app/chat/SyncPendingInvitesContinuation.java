/*
 * Saves the state of ChatAccount.syncPendingInvites across suspensions: a String, two Lists, a
 * GroupEntity, a Set, an Object, an Iterator, three ints and a long.
 */
package app.chat;

import app.database.GroupEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Saved state of the suspending ChatRepository.syncPendingInvites call.
public final class SyncPendingInvitesContinuation extends ContinuationImpl {
    public String L$0;
    public List L$1;
    public GroupEntity L$2;
    public Set L$3;
    public List L$4;
    public Object L$5;
    public Iterator L$6;
    public int I$0;
    public int I$1;
    public int I$2;
    public long J$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public SyncPendingInvitesContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters syncPendingInvites with null for both leading arguments; the sign bit OR-ed
        // into label leaves the saved step intact, e.g. 4 becomes Integer.MIN_VALUE + 4.
        return this.this$0.syncPendingInvites(null, null, this);
    }
}
