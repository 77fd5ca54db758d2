/*
 * Holds the suspended state of WebChatSession.handleCommand. The L$ and I$ fields keep values
 * across a suspension, label records where to resume, and result receives the value passed back on
 * resumption.
 */
package app.zenveren.pairing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.serialization.json.JsonObject;

public final class FetchStateContinuation extends ContinuationImpl {
    public JsonObject L$0;
    public Integer L$1;
    public String L$2;
    public String L$3;
    public Mutex L$4;
    public int I$0;
    public Object result;
    public int label;
    public final WebChatSession this$0;

    public FetchStateContinuation(WebChatSession webChatSession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = webChatSession;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting the sign bit marks this object as being resumed, so handleCommand continues from
        // the saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        object = this.this$0.handleCommand(null, this);
        return object;
    }
}
