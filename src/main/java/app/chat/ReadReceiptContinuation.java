/*
 * Suspension frame for ChatAccount.getCachedKey that saves a single string; on resume,
 * invokeSuspend stores the result and calls getCachedKey with null and this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadReceiptContinuation extends ContinuationImpl {
   public String L$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public ReadReceiptContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.getCachedKey(null, this);
   }
}
