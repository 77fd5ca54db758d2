/*
 * Resume frame for ChatAccount.distributeToRecipients. Across suspensions it keeps two GroupEntity
 * values, a Payload, a Set, a Mutex, two lists, a UUID, a string, a libsignal SenderCertificate,
 * two flags and an int, so the method can resume partway through; invokeSuspend re-enters it with
 * null, null, false, false and this frame.
 */
package app.chat;

import app.database.GroupEntity;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import org.signal.libsignal.metadata.certificate.SenderCertificate;

public final class SendSealedContinuation extends ContinuationImpl {
   public GroupEntity L$0;
   public GroupEntity L$1;
   public Payload L$2;
   public Set L$3;
   public Mutex L$4;
   public List L$5;
   public List L$6;
   public UUID L$7;
   public String L$8;
   public SenderCertificate L$9;
   public boolean Z$0;
   public boolean Z$1;
   public int I$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SendSealedContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.distributeToRecipients(null, null, false, false, this);
   }
}
