package app.chat;

import app.kit.ObjectWrapper;
import jc.ContinuationImpl;

/**
 * Frame for saveDeviceCredentials that keeps an ObjectWrapper across suspensions.
 */
public final class UpdateContactsContinuation extends ContinuationImpl {
   public ObjectWrapper L$0;
   public Object result;
   public int label;
   public final ChatRepository this$0;

   public UpdateContactsContinuation(ChatRepository chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit tells saveDeviceCredentials to reuse this frame, not to wrap a new one.
      this.label |= -2147483648;
      return this.this$0.saveDeviceCredentials(this);
   }
}
