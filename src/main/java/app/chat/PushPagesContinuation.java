/*
 * Holds the large working state of ChatAccount.pushPages across suspensions: a String, a List, a
 * Mutex, a HashSet, two Iterators, a Collection, a GroupBundle, a Map, several untyped Objects and
 * five ints.
 */
package app.chat;

import app.zenveren.net.GroupBundle;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Saved state of the suspending ChatRepository.pushPages call.
public final class PushPagesContinuation extends ContinuationImpl {
    public String L$0;
    public List L$1;
    public Mutex L$2;
    public HashSet L$3;
    public Iterator L$4;
    public Collection L$5;
    public Object L$6;
    public Object L$7;
    public Iterator L$8;
    public String L$9;
    public GroupBundle L$10;
    public Object L$11;
    public Map L$12;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public PushPagesContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Calls pushPages again with null for both leading arguments and this object last; the
        // sign bit just set in label leaves the step number in the low bits untouched.
        return this.this$0.pushPages(null, null, this);
    }
}
