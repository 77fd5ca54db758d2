/*
 * Suspension frame for ChatAccount.listActiveMembers. It keeps a Collection, an Iterator, an
 * Object, strings, a GroupMemberEntity and five ints, so iteration can resume mid-way with its
 * counters intact.
 */
package app.chat;

import java.util.Collection;
import java.util.Iterator;

public final class MessageBuildContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public Collection L$2;
    public Iterator L$3;
    public Object L$4;
    public String L$5;
    public app.database.GroupMemberEntity L$6;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public MessageBuildContinuation(ChatAccount ChatAccount, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption; listActiveMembers is then called again with
        // this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listActiveMembers(null, this);
    }
}
