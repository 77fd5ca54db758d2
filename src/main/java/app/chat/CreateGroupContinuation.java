/*
 * Carries ChatAccount.refreshMessages across suspensions: two strings, group and member entities
 * and a flag wait in these fields, and invokeSuspend re-enters refreshMessages with this frame
 * once a result arrives.
 */
package app.chat;

import app.database.GroupEntity;
import app.database.GroupMemberEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateGroupContinuation extends ContinuationImpl {
   public String L$0;
   public String L$1;
   public GroupEntity L$2;
   public GroupMemberEntity L$3;
   public GroupEntity L$4;
   public boolean Z$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public CreateGroupContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumption, while the low bits keep the resume point.
      this.label |= -2147483648;
      return this.this$0.refreshMessages(null, null, false, this);
   }
}
