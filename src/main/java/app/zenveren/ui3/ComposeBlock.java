/*
 * Holds the arguments for one attachment composable and, when invoked with a Compose Composer and
 * an Integer, calls the AttachmentViews function that kind selects, passing those stored values.
 * Kind 0 draws an image item and kind 1 a video item. Kind 2, kind 3 and every other value all
 * call showAttachment, so they behave the same. Each call returns kotlin.Unit.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;
import app.zenveren.ZenverenApp;

public final class ComposeBlock implements kotlin.jvm.functions.Function2 {
    /**
     * Chooses the branch in invoke and is fixed at construction from the last constructor
     * argument; for example, 1 selects showVideoItem.
     */
    public final int kind;
    public final ZenverenApp app;
    public final MessageEntity state;
    public final long minTime, maxTime;
    public final androidx.compose.ui.graphics.Shape animation;
    public final ModelBundle viewModel;
    public final int flags;

    /**
     * Stores every argument unchanged, but under other names: from goes into kind, callerVar into
     * flags, and animMs and showAtTime into minTime and maxTime in that order.
     */
    public ComposeBlock(ZenverenApp app2, MessageEntity messageEntity, long animMs, long showAtTime, androidx.compose.ui.graphics.Shape model, ModelBundle files, int callerVar, int from) {
        kind = from;
        this.app = app2;
        this.state = messageEntity;
        this.minTime = animMs;
        this.maxTime = showAtTime;
        this.animation = model;
        this.viewModel = files;
        this.flags = callerVar;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                        ((Integer) changed).intValue();
                        // Bit 0 is forced on before the mask goes through s0.b_2.y; for example,
                        // flags 6 becomes 7.
                        int callerVar = s0.b_2.y(flags | 1);
                        AttachmentViews.showImageItem(app, state, minTime, maxTime, animation, viewModel, composer2, callerVar);
                        break;
            case 1:
                        androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composer;
                        ((Integer) changed).intValue();
                        int callerVar2 = s0.b_2.y(flags | 1);
                        AttachmentViews.showVideoItem(app, state, minTime, maxTime, animation, viewModel, composer3, callerVar2);
                        break;
            case 2:
                        androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composer;
                        ((Integer) changed).getClass();
                        int callerVar3 = s0.b_2.y(flags | 1);
                        AttachmentViews.showAttachment(app, state, minTime, maxTime, animation, viewModel, composer4, callerVar3);
                        break;
            case 3:
                        androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composer;
                        ((Integer) changed).getClass();
                        int callerVar4 = s0.b_2.y(flags | 1);
                        AttachmentViews.showAttachment(app, state, minTime, maxTime, animation, viewModel, composer5, callerVar4);
                        break;
            default:
                        androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) composer;
                        ((Integer) changed).getClass();
                        int callerVar5 = s0.b_2.y(flags | 1);
                        AttachmentViews.showAttachment(app, state, minTime, maxTime, animation, viewModel, composer6, callerVar5);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
