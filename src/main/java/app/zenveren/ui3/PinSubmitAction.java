/*
 * Validates or submits input and starts a coroutine for it on the stored scope. Kind 0 normalizes
 * the PIN text with KontakUtils and either shows a format message or launches an InviteCoroutine
 * with the normalized code. Kinds 1 and 2 set pin to true and launch a WebhookSaveJob, built with
 * 0 or 1 as its last argument. Field roles shift by kind: loading receives the message text in
 * kind 0, and pin holds text in kind 0 but receives true in kinds 1 and 2.
 */
package app.zenveren.ui3;

import app.invite.InviteCoroutine;
import app.zenveren.ZenverenApp;
import app.zenveren.net.KontakUtils;

public final class PinSubmitAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableState pin;
    public final ZenverenApp app;
    public final androidx.compose.runtime.MutableState result;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState loading;
    public final kotlin.jvm.functions.Function1 onDone;
    public final androidx.compose.runtime.MutableState error;

    public PinSubmitAction(int kind, ZenverenApp app, kotlinx.coroutines.CoroutineScope scope, kotlin.jvm.functions.Function1 onDone, androidx.compose.runtime.MutableState pin,
            androidx.compose.runtime.MutableState loading, androidx.compose.runtime.MutableState error, androidx.compose.runtime.MutableState result) {
        this.kind = kind;
        this.scope = scope;
        this.pin = pin;
        this.loading = loading;
        this.onDone = onDone;
        this.app = app;
        this.error = error;
        this.result = result;
    }

    /**
     * This overload fixes kind at 0, so only the PIN branch can run.
     */
    public PinSubmitAction(kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState pin, androidx.compose.runtime.MutableState loading, androidx.compose.runtime.MutableState error, kotlin.jvm.functions.Function1 onDone,
            ZenverenApp app, androidx.compose.runtime.MutableState result) {
        this.kind = 0;
        this.scope = scope;
        this.pin = pin;
        this.loading = loading;
        this.error = error;
        this.onDone = onDone;
        this.app = app;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                        String code = KontakUtils.normalizeKontakCode((String) this.pin.getValue());
                        // A null from normalizeKontakCode counts as invalid input, and no
                        // coroutine is started.
                        if (code == null) {
                            // The message says a PIN is 8 characters made of digits 0-9 and
                            // letters A-Z.
                            this.loading.setValue("PIN terdiri dari 8 karakter, angka 0-9 dan huruf A-Z.");
                        } else {
                            ChatScreens.setFlagState(this.error, true);
                            // Clears a message left by an earlier attempt before the coroutine is
                            // launched.
                            this.loading.setValue(null);
                            InviteCoroutine job3 = new InviteCoroutine(this.onDone, this.app, code, this.result, this.loading, this.error, null, 2);
                            cd.y_2.w(this.scope, null, null, job3, 3);
                        }
                        break;
            case 1:
                        Boolean isLoading = Boolean.TRUE;
                        this.pin.setValue(isLoading);
                        this.loading.setValue(null);
                        // Kinds 1 and 2 differ only in how pin is set to true and in this last job
                        // argument; for example, kind 2 builds the job with 1.
                        WebhookSaveJob job2 = new WebhookSaveJob(this.onDone, this.app, this.error, this.result, this.loading, this.pin, null, 0);
                        cd.y_2.w(this.scope, null, null, job2, 3);
                        break;
            default:
                        ScreenComposables.setLoadingState(this.pin, true);
                        this.loading.setValue(null);
                        WebhookSaveJob job = new WebhookSaveJob(this.onDone, this.app, this.error, this.result, this.loading, this.pin, null, 1);
                        cd.y_2.w(this.scope, null, null, job, 3);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
