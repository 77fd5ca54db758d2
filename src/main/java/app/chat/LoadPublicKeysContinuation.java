/*
 * Holds a Mutex, two Collections, an Iterator and four ints for ChatAccount.loadPublicKeys while
 * it is suspended, so the call can resume at the step where it stopped.
 */
package app.chat;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

// Saved state of the suspending ChatRepository.loadPublicKeys call.
public final class LoadPublicKeysContinuation extends ContinuationImpl {
    public Mutex L$0;
    public Collection L$1;
    public Iterator L$2;
    public Collection L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public LoadPublicKeysContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // loadPublicKeys takes no other arguments, so this object alone carries the state into the
        // resumed call.
        return this.this$0.loadPublicKeys(this);
    }
}
