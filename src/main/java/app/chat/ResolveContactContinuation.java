/*
 * Suspension state for ChatAccount.syncGroupState: a string and a GroupMemberEntity persist here,
 * and invokeSuspend resumes syncGroupState with null for both arguments and this frame as
 * continuation.
 */
package app.chat;

import app.database.GroupMemberEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContactContinuation extends ContinuationImpl {
   public String L$0;
   public GroupMemberEntity L$1;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public ResolveContactContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.syncGroupState(null, null, this);
   }
}
