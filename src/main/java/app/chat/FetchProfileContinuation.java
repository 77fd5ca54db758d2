/*
 * Frame for ChatAccount.dispatchEnvelope that holds a Mutex, an Envelope and an int while the
 * method is suspended; invokeSuspend stores the result and re-enters dispatchEnvelope.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class FetchProfileContinuation extends ContinuationImpl {
   public Mutex L$0;
   public Envelope L$1;
   public int I$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public FetchProfileContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the top bit changes, so the saved resume point in the low bits is kept.
      this.label |= -2147483648;
      return this.this$0.dispatchEnvelope(null, this);
   }
}
