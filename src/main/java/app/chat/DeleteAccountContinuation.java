/*
 * Resume frame for ChatAccount.getGroupName that keeps a string, a Mutex and an int across
 * suspension; invokeSuspend stores the incoming result and calls getGroupName again with this
 * frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DeleteAccountContinuation extends ContinuationImpl {
   public String L$0;
   public Mutex L$1;
   public int I$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public DeleteAccountContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.getGroupName(null, this);
   }
}
