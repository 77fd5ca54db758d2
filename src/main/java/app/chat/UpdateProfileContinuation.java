/*
 * A second frame for ChatAccount.sendMessage, matching SendMessageContinuation field for field: a
 * string and a MessageEntity, with invokeSuspend re-entering sendMessage with null and this frame.
 */
package app.chat;

import app.database.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateProfileContinuation extends ContinuationImpl {
   public String L$0;
   public MessageEntity L$1;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public UpdateProfileContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.sendMessage(null, this);
   }
}
