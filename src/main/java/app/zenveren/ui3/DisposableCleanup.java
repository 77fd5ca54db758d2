/*
 * Effect cleanup for a chat: kind 0 clears the app's active chat and starts a ChatJob for chatId
 * in the app scope through y_2.w. Any other kind marks chatId as not open.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;
import cd.y_2;
import androidx.compose.runtime.DisposableEffectResult;

public final class DisposableCleanup implements DisposableEffectResult {
    public final int kind;
    public final String chatId;
    public final ZenverenApp app;

    public DisposableCleanup(ZenverenApp app, String str, int i) {
        this.kind = i;
        this.app = app;
        this.chatId = str;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                // activeChat is cleared first, so it is already null by the time the ChatJob is
                // created.
                this.app.chats().activeChat = null;
                ZenverenApp zenverenApp = this.app;
                y_2.w(zenverenApp.getAppScope(), null, null, new ChatJob(zenverenApp, this.chatId, null, 0), 3);
                return;
            default:
                this.app.chats().setChatOpen(this.chatId, false);
                return;
        }
    }
}
