/*
 * Frame for ChatAccount.processFrames that keeps a kotlinx ChannelIterator alive across
 * suspensions, so receiving from the channel continues with the same iterator when invokeSuspend
 * re-enters processFrames.
 */
package app.chat;

import kotlinx.coroutines.channels.ChannelIterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAttachmentContinuation extends ContinuationImpl {
   public ChannelIterator L$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public FetchAttachmentContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.processFrames(this);
   }
}
