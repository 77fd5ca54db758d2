/*
 * Suspension state for ChatAccount.deliverScheduled, holding a ScheduledMessage, a ContactEntity,
 * a string and an int; invokeSuspend stores the result and resumes deliverScheduled with this
 * frame.
 */
package app.chat;

import app.database.ContactEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadMessageContinuation extends ContinuationImpl {
   public ScheduledMessage L$0;
   public ContactEntity L$1;
   public String L$2;
   public int I$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public LoadMessageContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.deliverScheduled(null, this);
   }
}
