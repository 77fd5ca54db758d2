/*
 * Keeps the WebhookRequest, IntegrationEntity, MessageNotifier, several Strings, a long and a
 * boolean alive while ChatAccount.handleWebhook is suspended.
 */
package app.chat;

import app.database.IntegrationEntity;
import app.zenveren.ui.MessageNotifier;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Saved state of the suspending ChatRepository.handleWebhook call.
public final class HandleWebhookContinuation extends ContinuationImpl {
    public WebhookRequest L$0;
    public String L$1;
    public IntegrationEntity L$2;
    public String L$3;
    public MessageNotifier L$4;
    public String L$5;
    public String L$6;
    public long J$0;
    public boolean Z$0;
    public Object result;
    public final ChatAccount this$0;
    public int label;

    public HandleWebhookContinuation(ChatAccount repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first argument; resuming relies on the fields of this object, passed
        // as the continuation, and on label.
        return this.this$0.handleWebhook(null, this);
    }
}
