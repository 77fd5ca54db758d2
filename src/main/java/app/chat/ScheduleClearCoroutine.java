/*
 * Coroutine body that works on a list of scheduled messages for a ChatAccount in one of two modes
 * chosen by kind. One mode removes each message's attachment through the account's settings; the
 * other persists the list in the key-value store. The body has no suspension points, so
 * invokeSuspend runs straight through and returns Unit.
 */
package app.chat;

import app.database.KvDao;
import app.database.KvEntity;
import app.database.MessageEntity;
import app.zenveren.net.KontakUtils;
import java.util.Iterator;
import java.util.List;

// Kind 0 passes each message's attachment path to settings.delete; any other kind
// stores the list under "scheduled_messages", or removes that entry when the list is empty.
public final class ScheduleClearCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * kind picks the branch in both create and invokeSuspend: 0 deletes attachments, and any other
     * value persists the list.
     */
    public final int kind;
    public final List messages;
    public final ChatAccount this$0;

    /**
     * The 2 passed to super is the lambda's arity, matching Function2.
     */
    public ScheduleClearCoroutine(List list, ChatAccount ChatAccount, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.messages = list;
        this.this$0 = ChatAccount;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // create builds a new instance with the same list and owner. Any kind other than 0 becomes
        // 1, which invokeSuspend handles like every other non-zero kind.
        switch (this.kind) {
            case 0:
                return new ScheduleClearCoroutine(this.messages, this.this$0, completion, 0);
            default:
                return new ScheduleClearCoroutine(this.messages, this.this$0, completion, 1);
        }
    }

    /**
     * Runs the body at once and discards what invokeSuspend returns; the caller always gets
     * kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object value, Object value1) {
        ((ScheduleClearCoroutine) create(value, (kotlin.coroutines.Continuation) value1)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (this.kind) {
            case 0: {
                // A failure carried in the resumed value is rethrown before any path is touched.
                kotlin.ResultKt.throwOnFailure($result);
                Iterator it = this.messages.iterator();
                while (it.hasNext()) {
                    String path = ((MessageEntity) it.next()).getAttachmentPath();
                    // Messages with no attachment path are skipped; for example, three messages
                    // where one path is null give two delete calls.
                    if (path != null) {
                        this.this$0.settings.delete(path);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // The DAO is fetched before the failure check, so getKvDao runs even when $result
                // holds a failure.
                KvDao kvDao = this.this$0.getKvDao();
                kotlin.ResultKt.throwOnFailure($result);
                // An empty list removes the key instead of storing an empty encoded list.
                if (this.messages.isEmpty()) {
                    kvDao.delete("scheduled_messages");
                } else {
                    kvDao.upsert(new KvEntity("scheduled_messages", KontakUtils.INSTANCE.getJson().encodeToString(ScheduleSerializers.scheduledMessageSerializer, this.messages)));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
