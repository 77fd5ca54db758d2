/*
 * Keeps ChatAccount.removeMember alive across suspension: a Payload, two strings, a GroupEntity
 * and two ints wait in these fields, and invokeSuspend re-enters removeMember with null for both
 * arguments and this frame.
 */
package app.chat;

import app.database.GroupEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LinkDeviceContinuation extends ContinuationImpl {
   public Payload L$0;
   public String L$1;
   public String L$2;
   public GroupEntity L$3;
   public int I$0;
   public int I$1;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public LinkDeviceContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.removeMember(null, null, this);
   }
}
