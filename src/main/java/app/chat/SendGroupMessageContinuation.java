/*
 * Suspension frame for ChatAccount.uploadGroupPhoto that saves two strings; invokeSuspend stores
 * the result, flags the label as resumed and re-enters uploadGroupPhoto with two nulls.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendGroupMessageContinuation extends ContinuationImpl {
   public String L$0;
   public String L$1;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SendGroupMessageContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.uploadGroupPhoto(null, null, this);
   }
}
