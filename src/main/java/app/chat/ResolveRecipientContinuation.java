/*
 * Keeps ChatAccount.handleEnvelope's state through suspension: two strings, a KeyedPayload and a
 * ContactEntity, plus the last result and the resume label; invokeSuspend re-enters handleEnvelope
 * with this frame.
 */
package app.chat;

import app.database.ContactEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveRecipientContinuation extends ContinuationImpl {
   public String L$0;
   public String L$1;
   public KeyedPayload L$2;
   public ContactEntity L$3;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public ResolveRecipientContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.handleEnvelope(null, null, this);
   }
}
