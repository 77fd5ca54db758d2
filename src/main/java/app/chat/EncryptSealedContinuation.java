/*
 * Keeps the state of ChatAccount.joinGroup across suspension: a Payload, a Mutex, two strings and
 * an int, plus the last result and the resume label.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class EncryptSealedContinuation extends ContinuationImpl {
   public Payload L$0;
   public Mutex L$1;
   public String L$2;
   public String L$3;
   public int I$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public EncryptSealedContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      // Passing this frame as the continuation lets joinGroup reach its saved fields.
      return this.this$0.joinGroup(null, this);
   }
}
