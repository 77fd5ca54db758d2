/*
 * Keeps a List, a GroupDao, three Strings, a PublicAddressDns and a long alive while
 * ChatAccount.requestGroupToken is suspended.
 */
package app.chat;

import java.util.List;

import app.database.GroupDao;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.requestGroupToken call.
public final class RequestGroupTokenContinuation extends ContinuationImpl {
    public List L$0;
    public String L$1;
    public GroupDao L$2;
    public String L$3;
    public String L$4;
    public PublicAddressDns L$5;
    public long J$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public RequestGroupTokenContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    /**
     * invokeSuspend declares SettingsAction in its throws clause, letting a SettingsAction from
     * requestGroupToken propagate out of this method.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws SettingsAction {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestGroupToken(null, null, this);
    }
}
