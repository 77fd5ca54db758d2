/*
 * Frame for ChatAccount.awaitDelay with no saved locals; invokeSuspend stores the delivered
 * result, flags label as resumed and calls awaitDelay with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStateContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SyncStateContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.awaitDelay(this);
   }
}
