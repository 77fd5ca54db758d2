/*
 * Wraps one of two composable calls as a Function2 over a Composer and an ignored Integer. Kind 0
 * opens AttachmentViews.showMediaDialog for a message, and kind 1 draws ChatComposablesKt.TopBar.
 * The untyped fields state, viewModel and modifier hold different types for each kind, so invoke
 * casts them back according to kind. Both branches set bit 0 of the stored flags through s0.b_2.y
 * and forward key unchanged.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;

public final class ContentLambda2 implements kotlin.jvm.functions.Function2 {
    // Selects which composable invoke() runs.
    public final int kind;
    /**
     * Typed as Object because each constructor stores a different type here; the casts in invoke
     * depend on kind matching the constructor used.
     */
    public final Object state, viewModel;
    public final kotlin.jvm.functions.Function0 onAction;
    public final kotlin.jvm.functions.Function2 content;
    public final String title;
    public final int flags, key;
    public final kotlin.jvm.functions.Function3 modifier;

    public ContentLambda2(String titleText, String infoText, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onMedia, kotlin.jvm.functions.Function2 profileContent, kotlin.jvm.functions.Function3 actions, int changedMask, int callerVar) {
        // Kind 1 sends invoke to the default branch, which calls TopBar.
        kind = 1;
        title = titleText;
        // infoText is stored in state and onMedia in viewModel; invoke reads them back as passcode
        // and onJoin.
        state = infoText;
        this.onAction = onBack;
        viewModel = onMedia;
        content = profileContent;
        modifier = actions;
        flags = changedMask;
        key = callerVar;
    }

    /**
     * Here state holds the MessageEntity, viewModel the ModelBundle and modifier the androidx.compose.runtime.internal.ComposableLambda
     * callback. The other constructor puts a String, an kotlin.jvm.functions.Function0 and an kotlin.jvm.functions.Function3 into the same fields.
     */
    public ContentLambda2(kotlin.jvm.functions.Function0 onBack, MessageEntity messageEntity, ModelBundle mediaModel, String localMeta, kotlin.jvm.functions.Function2 saveAction, androidx.compose.runtime.internal.ComposableLambda onSave, int changedMask, int callerVar) {
        // Kind 0 sends invoke to the showMediaDialog branch.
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
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        switch (kind) {
            case 0:
                        MessageEntity item = (MessageEntity) state;
                        ModelBundle files = (ModelBundle) viewModel;
                        // This cast holds because the kind 0 constructor only accepts a
                        // ComposableLambda; the value is then passed on as a Function3.
                        androidx.compose.runtime.internal.ComposableLambda fetchMessage = (androidx.compose.runtime.internal.ComposableLambda) modifier;
                        ((Integer) changed).getClass();
                        int callerVar = s0.b_2.y(flags | 1);
                        AttachmentViews.showMediaDialog(onAction, item, files, title, content, (kotlin.jvm.functions.Function3) fetchMessage, composer2, callerVar, key);
                        break;
            default:
                        // Valid only for objects built by the kind 1 constructor, since the other
                        // constructor stores a MessageEntity here.
                        String passcode = (String) state;
                        kotlin.jvm.functions.Function0 onJoin = (kotlin.jvm.functions.Function0) viewModel;
                        ((Integer) changed).getClass();
                        int callerVar2 = s0.b_2.y(flags | 1);
                        ChatComposablesKt.TopBar(title, passcode, onAction, onJoin, content, modifier, composer2, callerVar2, key);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
