/*
 * Frame for ChatAccount.updateGroupPhoto that keeps two strings, a byte array and a long across
 * suspension; invokeSuspend saves the result and re-enters updateGroupPhoto with two nulls and
 * this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendReceiptContinuation extends ContinuationImpl {
   public String L$0;
   public String L$1;
   public byte[] L$3;
   public long J$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SendReceiptContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.updateGroupPhoto(null, null, this);
   }
}
