/*
 * Frame for ChatAccount.sendReminder with no saved locals: it keeps just the delivered result and
 * the label, after which invokeSuspend calls sendReminder with null and this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshTokenContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public RefreshTokenContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.sendReminder(null, this);
   }
}
