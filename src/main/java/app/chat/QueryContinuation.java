/*
 * Continuation for DatabaseHelper.query, not for ChatAccount: it saves the incoming value, flags
 * label and re-enters query on the stored helper.
 */
package app.chat;

import app.db.DatabaseHelper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryContinuation extends ContinuationImpl {
    public final DatabaseHelper this$0;
    public Object result;
    public int label;

    public QueryContinuation(DatabaseHelper databaseHelper, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = databaseHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null.
        return this.this$0.query(null, null, this);
    }
}
