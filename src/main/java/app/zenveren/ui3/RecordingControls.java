/*
 * A composable lambda for an attachment row. Kind 0 draws it with AttachmentViews.showFileItem,
 * and any other kind draws it with showAudioItem. Both get the same app, message, start time,
 * duration and shape.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;
import app.zenveren.ZenverenApp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecordingControls implements Function2 {
    public final int kind;
    public final ZenverenApp app;
    public final MessageEntity recorder;
    public final long startMillis;
    public final long durationMillis;
    public final androidx.compose.ui.graphics.Shape state;
    public final int flags;

    public RecordingControls(ZenverenApp app, MessageEntity recorder, long startMillis, long durationMillis, androidx.compose.ui.graphics.Shape state, int flags, int kind) {
        this.kind = kind;
        this.app = app;
        this.recorder = recorder;
        this.startMillis = startMillis;
        this.durationMillis = durationMillis;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                    ((Number) flags).intValue();
                    // Both branches build their flags the same way, with bit 1 set on the stored
                    // flags; the caller's flags only decide nothing here beyond being unboxed.
                    int changedFlags = s0.b_2.y(this.flags | 1);
                    AttachmentViews.showFileItem(this.app, this.recorder, this.startMillis, this.durationMillis, this.state, composer2, changedFlags);
                    break;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                    ((Number) flags).intValue();
                    int changedFlags = s0.b_2.y(this.flags | 1);
                    AttachmentViews.showAudioItem(this.app, this.recorder, this.startMillis, this.durationMillis, this.state, composer2, changedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
