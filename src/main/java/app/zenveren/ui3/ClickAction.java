/*
 * Handles a click as a no-argument function, in one of two modes set by the constructor used. Mode
 * 0 either triggers the app's voice player and sets the loading state to true, or passes a
 * LoadSuspendLambda for the message to cd.y_2.w with the given scope. Mode 1 clears the loading
 * flag, then either passes a RepositoryCallCoroutine for the user to cd.y_2.w on the app scope or
 * sets the dialog state to AddressInfo.MUTE.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;
import app.zenveren.ZenverenApp;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ClickAction implements Function0 {
    public final boolean isEnabled;
    public final ZenverenApp app;
    /**
     * payload and target are typed Object because their meaning depends on mode: scope and message
     * in mode 0, user id and dialog state in mode 1; invoke casts them back by mode.
     */
    public final Object payload;
    public final MutableState loadingState;
    public final Object target;
    public final int mode;

    public ClickAction(boolean isEnabled, ZenverenApp app, CoroutineScope scope, MutableState loadingState, MessageEntity message) {
        this.mode = 0;
        this.isEnabled = isEnabled;
        this.app = app;
        this.payload = scope;
        this.loadingState = loadingState;
        this.target = message;
    }

    public ClickAction(boolean isEnabled, ZenverenApp app, MutableState loadingState, String userId, MutableState dialogState) {
        this.mode = 1;
        this.isEnabled = isEnabled;
        this.app = app;
        this.loadingState = loadingState;
        this.payload = userId;
        this.target = dialogState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) payload;
                MessageEntity message = (MessageEntity) target;
                if (isEnabled) {
                    app.getVoicePlayer().trigger();
                    loadingState.setValue(Boolean.TRUE);
                } else {
                    cd.y_2.w(scope, null, null, new LoadSuspendLambda(app, message, null, 1), 3);
                }
                return Unit.INSTANCE;
            }
            default: {
                String userId = (String) payload;
                MutableState dialogState = (MutableState) target;
                // The flag is cleared before the branch, so it ends false on both paths.
                ChatScreenKt.setFlag(loadingState, false);
                if (isEnabled) {
                    cd.y_2.w(app.getAppScope(), null, null, new RepositoryCallCoroutine(app, userId, null, 3), 3);
                } else {
                    dialogState.setValue(AddressInfo.MUTE);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
