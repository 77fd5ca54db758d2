/*
 * Frame for ChatAccount.getUnsyncedItems that saves one Set across suspension; invokeSuspend
 * records the delivered result, marks the label as resumed and calls getUnsyncedItems with this
 * frame.
 */
package app.chat;

import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchMembersContinuation extends ContinuationImpl {
   public Set L$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public FetchMembersContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.getUnsyncedItems(this);
   }
}
