/*
 * Suspension frame for ChatAccount.handleReceipt: four strings, a List, an Iterator and four ints
 * are held here, the iterator letting a loop continue from where it stopped; invokeSuspend
 * re-enters handleReceipt with three nulls and this frame.
 */
package app.chat;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContactsContinuation extends ContinuationImpl {
   public String L$0;
   public String L$1;
   public Iterator L$2;
   public List L$3;
   public String L$4;
   public String L$5;
   public int I$0;
   public int I$1;
   public int I$2;
   public int I$3;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SyncContactsContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.handleReceipt(null, null, null, this);
   }
}
