/*
 * Receives a picker result and, when it is a Uri, hands it to MediaSendKt.sendAudioMessage
 * together with the app, three Compose states, a target id and a context captured at construction.
 * The states are only passed along; this class never reads or writes them itself.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.net.Uri;

import app.zenveren.ZenverenApp;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

/**
 * Callback for a picked Uri, sent as an attachment through sendAudioMessage. The two modes make the
 * same call.
 */
public final class UriPickedHandler implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final ZenverenApp app;
    public final MutableState primaryState;
    public final MutableState secondaryState;
    public final MutableState statusState;
    public final String targetId;
    public final Context context;

    public UriPickedHandler(ZenverenApp zenverenApp, MutableState primaryState, MutableState secondaryState, MutableState statusState, String targetId, Context context, int i) {
        this.mode = i;
        this.app = zenverenApp;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.statusState = statusState;
        this.targetId = targetId;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The cast accepts null, which is then ignored, so a result without a Uri sends
                // nothing; any non-Uri object makes the cast throw ClassCastException.
                Uri uri = (Uri) obj;
                if (uri != null) {
                    // The last two arguments are false and null in both modes, so only the Uri
                    // varies between calls on one instance.
                    MediaSendKt.sendAudioMessage(this.app, this.primaryState, this.secondaryState, this.statusState, this.targetId, this.context, uri, false, null);
                }
                return Unit.INSTANCE;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    MediaSendKt.sendAudioMessage(this.app, this.primaryState, this.secondaryState, this.statusState, this.targetId, this.context, uri2, false, null);
                }
                return Unit.INSTANCE;
        }
    }
}
