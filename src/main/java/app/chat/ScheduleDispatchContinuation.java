/*
 * Suspension frame for ChatAccount.sendGroupMessage. It holds a GroupContext, two iterators, a
 * Collection, strings, a ChatAccount, a StringPair, a flag and eight ints, so iteration over L$1
 * and L$3 can resume with its position and counters intact.
 */
package app.chat;

import java.util.Collection;
import java.util.Iterator;

public final class ScheduleDispatchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public GroupContext L$0;
    public Iterator L$1;
    public Collection L$2;
    public Iterator L$3;
    public String L$4;
    public ChatAccount L$5;
    public StringPair L$6;
    public String L$7;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public int I$5;
    public int I$6;
    public int I$7;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ScheduleDispatchContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label flags a resumption before sendGroupMessage is re-entered with this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendGroupMessage(null, null, false, this);
    }
}
