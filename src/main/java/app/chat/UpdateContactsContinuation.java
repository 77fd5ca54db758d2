/*
 * Frame for ChatAccount.saveDeviceCredentials that saves one ObjectWrapper across suspension;
 * invokeSuspend stores the result, marks the label resumed and re-enters saveDeviceCredentials.
 */
package app.chat;

import app.kit.ObjectWrapper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateContactsContinuation extends ContinuationImpl {
   public ObjectWrapper L$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public UpdateContactsContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.saveDeviceCredentials(this);
   }
}
