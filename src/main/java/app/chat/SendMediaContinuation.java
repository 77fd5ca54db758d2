/*
 * Frame for ChatAccount.uploadPhoto that holds a byte array, a Payload and a long across
 * suspension; invokeSuspend records the result and calls uploadPhoto again with this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendMediaContinuation extends ContinuationImpl {
   public byte[] L$0;
   public Payload L$1;
   public long J$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SendMediaContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.uploadPhoto(null, this);
   }
}
