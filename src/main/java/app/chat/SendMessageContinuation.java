/*
 * Suspension state for ChatAccount.sendMessage that holds a string and a MessageEntity;
 * invokeSuspend stores the result and re-enters sendMessage. UpdateProfileContinuation has the
 * same fields and the same target.
 */
package app.chat;

import app.database.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendMessageContinuation extends ContinuationImpl {
   public String L$0;
   public MessageEntity L$1;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SendMessageContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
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
