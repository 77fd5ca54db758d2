/*
 * Suspension frame for ChatAccount.resendLastMessage that holds a Mutex, a libsignal
 * SignalProtocolAddress, a string and an int between suspension points.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import org.signal.libsignal.protocol.SignalProtocolAddress;

public final class EncryptForAddressContinuation extends ContinuationImpl {
   public Mutex L$0;
   public SignalProtocolAddress L$1;
   public String L$2;
   public int I$0;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public EncryptForAddressContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting bit 31 flags this frame as resumed; the lower bits still name the point to resume
      // at.
      this.label |= -2147483648;
      return this.this$0.resendLastMessage(null, this);
   }
}
