/*
 * Suspension frame for ChatAccount.handleMemberIdentityChange that holds a string, a libsignal
 * PreKeyBundle, a Set, a GroupBundle and another string.
 */
package app.chat;

import app.zenveren.net.GroupBundle;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.signal.libsignal.protocol.state.PreKeyBundle;

public final class SetupSessionContinuation extends ContinuationImpl {
   public String L$0;
   public PreKeyBundle L$1;
   public Set L$2;
   public GroupBundle L$3;
   public String L$4;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SetupSessionContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      // Unlike the other frames here, the target is static, so the owning ChatAccount is passed
      // explicitly as its first argument, ahead of the four nulls.
      return ChatAccount.handleMemberIdentityChange(this.this$0, null, null, null, null, this);
   }
}
