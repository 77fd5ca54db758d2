/*
 * Resume frame for ChatAccount.removeStaleItems: a Mutex, a RecipientResult, a live Iterator and
 * three ints are kept here, so iteration can pick up where it stopped after a suspension, and
 * invokeSuspend re-enters removeStaleItems.
 */
package app.chat;

import app.zenveren.net.RecipientResult;
import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DeliverPendingContinuation extends ContinuationImpl {
   public Mutex L$0;
   public RecipientResult L$1;
   public Iterator L$2;
   public int I$0;
   public int I$1;
   public int I$2;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public DeliverPendingContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.removeStaleItems(null, this);
   }
}
