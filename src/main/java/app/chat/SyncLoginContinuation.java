/*
 * Frame for ChatAccount.updateGroup that holds a ChatAccount reference, three strings and an int;
 * invokeSuspend records the result and re-enters updateGroup with null and this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncLoginContinuation extends ContinuationImpl {
   public ChatAccount L$0;
   public String L$1;
   public String L$2;
   public String L$3;
   public int I$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SyncLoginContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.updateGroup(null, this);
   }
}
