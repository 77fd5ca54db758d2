/*
 * Resume frame for ChatAccount.sendSenderKeyDistribution, the widest one here: two live iterators,
 * two collections, two lists, a GroupEntity, a GroupMemberEntity, a Payload, a Mutex, two strings,
 * a StringPair and five ints survive each suspension.
 */
package app.chat;

import app.database.GroupEntity;
import app.database.GroupMemberEntity;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SyncAllContinuation extends ContinuationImpl {
   /**
    * Two separate iterators are kept, so two loops can each resume at the element they had
    * reached.
    */
   public Iterator L$0;
   public String L$1;
   public Iterator L$10;
   public Collection L$11;
   public GroupEntity L$2;
   public String L$3;
   public Mutex L$4;
   public Payload L$5;
   public List L$6;
   public GroupMemberEntity L$7;
   public List L$8;
   public Collection L$9;
   public StringPair L$container;
   public int I$0;
   public int I$1;
   public int I$2;
   public int I$3;
   public int I$4;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SyncAllContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.sendSenderKeyDistribution(null, null, this);
   }
}
