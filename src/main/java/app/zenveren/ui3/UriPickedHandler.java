package app.zenveren.ui3;

import android.content.Context;
import android.net.Uri;

import app.zenveren.ZenverenApp;
import core.Unit;
import runtime.StateHolder;

/**
 * Callback for a picked audio Uri. The two modes differ only in the last flags argument passed to
 * sendAudioMessage: 512 or 768.
 */
public final class UriPickedHandler implements functions.SuspendFunction {
    public final int mode;
    public final ZenverenApp app;
    public final StateHolder primaryState;
    public final StateHolder secondaryState;
    public final StateHolder statusState;
    public final String targetId;
    public final Context context;

    public UriPickedHandler(ZenverenApp zenverenApp, StateHolder primaryState, StateHolder secondaryState, StateHolder statusState, String targetId, Context context, int i) {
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
                Uri uri = (Uri) obj;
                // A null Uri means nothing was picked. Nothing is sent in that case, and Unit is
                // still returned.
                if (uri != null) {
                    MentionPicker.sendAudioMessage(this.app, this.primaryState, this.secondaryState, this.statusState, this.targetId, this.context, uri, false, null, 512);
                }
                return Unit.INSTANCE;
            default:
                Uri uri2 = (Uri) obj;
                if (uri2 != null) {
                    MentionPicker.sendAudioMessage(this.app, this.primaryState, this.secondaryState, this.statusState, this.targetId, this.context, uri2, false, null, 768);
                }
                return Unit.INSTANCE;
        }
    }
}
