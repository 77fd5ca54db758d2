/*
 * Suspension frame for ChatAccount.buildMessage: four strings, a MessageEntity, a boxed Boolean
 * and Long and an untyped Object wait here between suspensions, the boxed types allowing null;
 * invokeSuspend re-enters buildMessage with this frame.
 */
package app.chat;

import app.database.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStoryContinuation extends ContinuationImpl {
   public String L$0;
   public String L$1;
   public String L$2;
   public String L$3;
   public MessageEntity L$5;
   public Boolean L$6;
   public Object L$7;
   public Long L$8;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SyncStoryContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.buildMessage(null, this);
   }
}
