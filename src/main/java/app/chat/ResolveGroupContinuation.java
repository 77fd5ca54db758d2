/*
 * Frame for ChatAccount.blockMember that saves one string across suspension; invokeSuspend records
 * the result, marks the label resumed and calls blockMember again.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveGroupContinuation extends ContinuationImpl {
   public String L$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public ResolveGroupContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.blockMember(null, this);
   }
}
