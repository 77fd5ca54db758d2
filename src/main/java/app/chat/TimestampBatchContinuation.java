/*
 * Suspension frame for ChatAccount.syncGroupReceipts. It keeps a Mutex, a List, an Iterator, an
 * int and a long, so iteration over the list can continue after each suspension.
 */
package app.chat;

import java.util.Iterator;
import java.util.List;

public final class TimestampBatchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex L$0;
    public List L$1;
    public Iterator L$2;
    public int I$0;
    public long J$0;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public TimestampBatchContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, and syncGroupReceipts is re-entered with this frame and
        // a zero long argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncGroupReceipts(0L, this);
    }
}
