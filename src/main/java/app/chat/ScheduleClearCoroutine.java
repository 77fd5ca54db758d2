package app.chat;

import app.database.KvDao;
import app.database.KvEntity;
import app.database.MessageEntity;
import app.net.JsonConfig;
import java.util.Iterator;
import java.util.List;

// Kind 0 passes each message's attachment path to settings.delete; any other kind
// stores the list under "scheduled_messages", or removes that entry when the list is empty.
public final class ScheduleClearCoroutine extends jc.i_2 implements rc.e_2 {
    public final int kind;
    public final List messages;
    public final ChatAccount this$0;

    public ScheduleClearCoroutine(List list, ChatAccount ChatAccount, hc.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.messages = list;
        this.this$0 = ChatAccount;
    }

    @Override
    public final hc.c_2 create(Object value, hc.c_2 completion) {
        // Any kind other than 0 becomes 1, so a created copy only ever has kind 0 or 1; value is
        // ignored.
        switch (this.kind) {
            case 0:
                return new ScheduleClearCoroutine(this.messages, this.this$0, completion, 0);
            default:
                return new ScheduleClearCoroutine(this.messages, this.this$0, completion, 1);
        }
    }

    /**
     * Runs the body at once and discards what invokeSuspend returns; the caller always gets
     * dc.z_2.a.
     */
    @Override
    public final Object invoke(Object value, Object value1) {
        ((ScheduleClearCoroutine) create(value, (hc.c_2) value1)).invokeSuspend(dc.z_2.a);
        return dc.z_2.a;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (this.kind) {
            case 0: {
                f9.a_2.U($result);
                Iterator it = this.messages.iterator();
                while (it.hasNext()) {
                    String path = ((MessageEntity) it.next()).attachmentPath;
                    // Messages without an attachment are skipped; a path listed twice is passed to
                    // delete twice.
                    if (path != null) {
                        this.this$0.settings.delete(path);
                    }
                }
                return dc.z_2.a;
            }
            default: {
                KvDao kvDao = this.this$0.kvDao;
                f9.a_2.U($result);
                // An empty list removes the key instead of storing an empty encoding.
                if (this.messages.isEmpty()) {
                    kvDao.delete("scheduled_messages");
                } else {
                    kvDao.upsert(new KvEntity("scheduled_messages", JsonConfig.json.b(ScheduleSerializers.scheduledMessageSerializer, this.messages)));
                }
                return dc.z_2.a;
            }
        }
    }
}
