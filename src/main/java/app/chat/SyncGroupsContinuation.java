/*
 * Keeps ChatAccount.onGroupUpdate resumable: two strings, an Iterator, a GroupEntity, a List, a
 * Map, a GroupWire, a Set and four ints are stored across suspension, with the iterator preserving
 * the position of a loop in progress. invokeSuspend saves the result and calls onGroupUpdate with
 * two nulls and this frame.
 */
package app.chat;

import app.database.GroupEntity;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncGroupsContinuation extends ContinuationImpl {
   public String L$0;
   public Iterator L$1;
   public GroupEntity L$2;
   public List L$3;
   public Map L$4;
   public GroupWire L$5;
   public Set L$6;
   public String L$7;
   public int I$0;
   public int I$1;
   public int I$2;
   public int I$3;
   public Object result;
   public int label;
   public final ChatAccount this$0;

   public SyncGroupsContinuation(ChatAccount chatRepository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = chatRepository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.this$0.onGroupUpdate(null, null, this);
   }
}
