/*
 * Suspension frame for ChatAccount.handleRequestState that holds two strings and a Payload;
 * invokeSuspend saves the result and calls handleRequestState with three nulls and this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveSessionContinuation extends ContinuationImpl {
   public String L$0;
   public String L$1;
   public Payload L$2;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public ResolveSessionContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.handleRequestState(null, null, null, this);
   }
}
