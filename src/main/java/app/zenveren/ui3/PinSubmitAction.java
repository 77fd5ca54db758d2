package app.zenveren.ui3;

import app.invite.InviteCoroutine;
import app.zenveren.ZenverenApp;
import app.zenveren.net.KontakUtils;

/**
 * One submit action covers three flows. Kind 0 checks a contact PIN and runs InviteCoroutine, and
 * kinds 1 and 2 run WebhookSaveJob with final argument 0 or 1. The second constructor always
 * yields kind 0.
 */
public final class PinSubmitAction implements rc.a_2 {
    public final int kind;
    public final s0.x0_2 pin;
    public final ZenverenApp app;
    public final s0.x0_2 result;
    public final cd.v_2 scope;
    public final s0.x0_2 loading;
    public final rc.c_2 onDone;
    public final s0.x0_2 error;

    public PinSubmitAction(int kind, ZenverenApp app, cd.v_2 scope, rc.c_2 onDone, s0.x0_2 pin,
            s0.x0_2 loading, s0.x0_2 error, s0.x0_2 result) {
        this.kind = kind;
        this.scope = scope;
        this.pin = pin;
        this.loading = loading;
        this.onDone = onDone;
        this.app = app;
        this.error = error;
        this.result = result;
    }

    public PinSubmitAction(cd.v_2 scope, s0.x0_2 pin, s0.x0_2 loading, s0.x0_2 error, rc.c_2 onDone,
            ZenverenApp app, s0.x0_2 result) {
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
    public final Object a() {
        switch (kind) {
            case 0:
                        // pin must hold a String here. A null result puts the PIN format rule text
                        // into loading, and no coroutine starts.
                        String code = KontakUtils.normalizeKontakCode((String) this.pin.getValue());
                        if (code == null) {
                            this.loading.setValue("PIN terdiri dari 8 karakter, angka 0-9 dan huruf A-Z.");
                        } else {
                            // The error flag is set and the message cleared before the launch. The
                            // coroutine receives the normalized code, not the raw input.
                            ChatScreens.setFlagState(this.error, true);
                            this.loading.setValue(null);
                            InviteCoroutine job3 = new InviteCoroutine(this.onDone, this.app, code, this.result, this.loading, this.error, null, 2);
                            cd.y_2.w(this.scope, null, null, job3, 3);
                        }
                        break;
            case 1:
                        Boolean isLoading = Boolean.TRUE;
                        // In this flow pin holds a Boolean, not the PIN text, so the field's type
                        // depends on kind.
                        this.pin.setValue(isLoading);
                        this.loading.setValue(null);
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
        return dc.z_2.a;
    }
}
