/*
 * Resume frame for ChatAccount.syncMessages that keeps three strings, a MessagingApi and two flags
 * between suspensions; invokeSuspend calls syncMessages with null strings, false flags and this
 * frame.
 */
package app.chat;

import app.zenveren.net.MessagingApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendEnvelopeContinuation extends ContinuationImpl {
   public String J$0;
   public String J$1;
   public MessagingApi L$0;
   public String L$1;
   public boolean Z$0;
   public boolean Z$1;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SendEnvelopeContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.syncMessages(null, null, null, false, false, this);
   }
}
