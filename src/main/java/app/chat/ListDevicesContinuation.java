/*
 * Frame for ChatAccount.updateGroups that preserves one List across a suspension; invokeSuspend
 * saves the incoming result, flags the label and calls updateGroups again with this frame.
 */
package app.chat;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListDevicesContinuation extends ContinuationImpl {
   public List L$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public ListDevicesContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.updateGroups(null, this);
   }
}
