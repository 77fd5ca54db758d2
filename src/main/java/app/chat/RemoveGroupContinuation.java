/*
 * Continuation for ChatAccount.removeGroup: every resumption saves the incoming value in result,
 * sets the sign bit of label and calls removeGroup again with itself.
 */
package app.chat;

import app.database.GroupEntity;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveGroupContinuation extends ContinuationImpl {
    public String groupId;
    public GroupEntity group;
    public List members;
    public Payload payload;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RemoveGroupContinuation(ChatAccount chatAccount, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The group argument is null here.
        return this.this$0.removeGroup(null, this);
    }
}
