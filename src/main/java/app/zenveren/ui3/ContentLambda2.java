package app.zenveren.ui3;

import app.database.MessageEntity;

/**
 * Serves two composables with one set of fields. The constructor picks which one, and invoke()
 * casts state, viewModel and modifier back to the types that constructor stored.
 */
public final class ContentLambda2 implements rc.e_2 {
    // Selects which composable invoke() runs.
    public final int kind;
    public final Object state, viewModel;
    public final rc.a_2 onAction;
    public final rc.e_2 content;
    public final String title;
    public final int flags, key;
    public final rc.f_2 modifier;

    public ContentLambda2(String titleText, String infoText, rc.a_2 onBack, rc.a_2 onMedia, rc.e_2 profileContent, rc.f_2 actions, int changedMask, int callerVar) {
        kind = 1;
        title = titleText;
        state = infoText;
        this.onAction = onBack;
        viewModel = onMedia;
        content = profileContent;
        modifier = actions;
        flags = changedMask;
        key = callerVar;
    }

    /**
     * Here state holds the MessageEntity, viewModel the ModelBundle and modifier the a1.e_2
     * callback. The other constructor puts a String, an rc.a_2 and an rc.f_2 into the same fields.
     */
    public ContentLambda2(rc.a_2 onBack, MessageEntity messageEntity, ModelBundle mediaModel, String localMeta, rc.e_2 saveAction, a1.e_2 onSave, int changedMask, int callerVar) {
        kind = 0;
        this.onAction = onBack;
        state = messageEntity;
        viewModel = mediaModel;
        this.title = localMeta;
        this.content = saveAction;
        this.modifier = onSave;
        this.flags = changedMask;
        this.key = callerVar;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        s0.r_2 composer2 = (s0.r_2) composer;
        switch (kind) {
            case 0:
                        MessageEntity item = (MessageEntity) state;
                        ModelBundle files = (ModelBundle) viewModel;
                        a1.e_2 fetchMessage = (a1.e_2) modifier;
                        ((Integer) changed).getClass();
                        // Casting changed throws if it is null or not an Integer. The stored mask
                        // gets its low bit ORed in on each call, and the field itself stays
                        // unchanged.
                        int callerVar = s0.b_2.y(flags | 1);
                        AttachmentViews.showMediaDialog(onAction, item, files, title, content, fetchMessage, composer2, callerVar, key);
                        break;
            default:
                        String passcode = (String) state;
                        rc.a_2 onJoin = (rc.a_2) viewModel;
                        ((Integer) changed).getClass();
                        int callerVar2 = s0.b_2.y(flags | 1);
                        ChatComposablesKt.TopBar(title, passcode, onAction, onJoin, content, modifier, composer2, callerVar2, key);
                        break;
        }
        return dc.z_2.a;
    }
}
