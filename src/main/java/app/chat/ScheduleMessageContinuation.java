/*
 * Saves three Strings, a Mutex, two longs and an int across suspensions of
 * ChatAccount.scheduleMessage.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

// Saved state of the suspending ChatRepository.scheduleMessage call.
public final class ScheduleMessageContinuation extends ContinuationImpl {
    public String L$0;
    public String L$1;
    public String L$2;
    public Mutex L$3;
    public long J$0;
    public long J$1;
    public int I$0;
    public int label;
    public final ChatAccount this$0;
    public Object result;

    public ScheduleMessageContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters scheduleMessage with null and 0L for its five leading arguments and this
        // object last; only the sign bit of label changed, e.g. 2 becomes Integer.MIN_VALUE + 2.
        return this.this$0.scheduleMessage(null, null, 0L, null, 0L, this);
    }
}
