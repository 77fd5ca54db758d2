/*
 * Suspension state for ChatAccount.requireActiveSession: a string and a GroupEntity survive each
 * suspension here, and invokeSuspend restarts requireActiveSession with null for its argument and
 * this frame as continuation.
 */
package app.chat;

import app.database.GroupEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPreKeysContinuation extends ContinuationImpl {
   public String L$0;
   public GroupEntity L$1;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public FetchPreKeysContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.requireActiveSession(null, this);
   }
}
