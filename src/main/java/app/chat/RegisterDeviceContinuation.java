/*
 * Resume frame for ChatAccount.acceptInvitation: a Payload, a ContactEntity, three strings and a
 * MessageNotifier are kept between suspensions, and invokeSuspend re-enters acceptInvitation with
 * null for all three arguments and this frame.
 */
package app.chat;

import app.database.ContactEntity;
import app.zenveren.ui.MessageNotifier;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterDeviceContinuation extends ContinuationImpl {
   public Payload L$0;
   public ContactEntity L$1;
   public String L$2;
   public String L$3;
   public String L$4;
   public MessageNotifier L$5;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public RegisterDeviceContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.acceptInvitation(null, null, null, this);
   }
}
