/*
 * Minimal frame for ChatAccount.refreshPushToken: no locals are saved, so only the incoming result
 * and the resume label are kept before invokeSuspend re-enters refreshPushToken.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessQueueContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public ProcessQueueContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.refreshPushToken(this);
   }
}
