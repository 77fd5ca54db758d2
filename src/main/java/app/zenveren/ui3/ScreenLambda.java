/*
 * Re-invokes AttachmentViews.showUploadProgress with the captured app and message when called with
 * a Composer and an Integer.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;
import app.zenveren.ZenverenApp;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import s0.b_2;

public final class ScreenLambda implements Function2 {
    public final ZenverenApp app;
    public final MessageEntity screenState;
    public final int changedBits;
    public final int mode;

    public ScreenLambda(ZenverenApp app, MessageEntity screenState, int changedBits, int mode) {
        this.mode = mode;
        this.app = app;
        this.screenState = screenState;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // Both branches make the same call, with the stored change bits plus bit 1 passed through
        // b_2.y, so mode does not change the outcome.
        switch (mode) {
            case 0: {
                int bits = b_2.y(changedBits | 1);
                AttachmentViews.showUploadProgress(app, screenState, composer, bits);
                break;
            }
            default: {
                int bits = b_2.y(changedBits | 1);
                AttachmentViews.showUploadProgress(app, screenState, composer, bits);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
