package app.zenveren.ui3;

import app.zenveren.ui.MultiActionTask;

public final class ToolbarLambda implements rc.e_2 {
    public final boolean compact;
    public final cd.v_2 scope;
    public final rc.e_2 onAction;
    public final rc.a_2 onClick;
    public final s0.x0_2 busy;
    public final s0.x0_2 text;
    public final s0.x0_2 draft;
    public final s0.x0_2 sending;

    public ToolbarLambda(cd.v_2 coroutineScope, rc.a_2 action, rc.e_2 onAction, s0.x0_2 mutableState, s0.x0_2 mutableState2, s0.x0_2 mutableState3, s0.x0_2 mutableState4, boolean z) {
        this.compact = z;
        this.scope = coroutineScope;
        this.onAction = onAction;
        this.onClick = action;
        this.busy = mutableState;
        this.text = mutableState2;
        this.draft = mutableState3;
        this.sending = mutableState4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object unit;
        s0.r_2 composer = (s0.r_2) obj;
        int changed = (Integer) obj2;
        if (composer.R(changed & 1, (changed & 3) != 2)) {
            boolean isBusy = (Boolean) this.busy.getValue();
            // Only enabled when idle and there is text to send
            boolean enabled = !isBusy && ((String) this.text.getValue()).length() > 0;
            // Only compact, scope, onAction and onClick are compared. busy, text, draft and
            // sending are not, so a new state holder alone does not rebuild the cached
            // MultiActionTask.
            boolean compactChanged = composer.g(this.compact);
            boolean scopeChanged = compactChanged | composer.h(this.scope);
            boolean actionChanged = scopeChanged | composer.h(this.onAction);
            boolean anyChanged = actionChanged | composer.f(this.onClick);
            Object cached = composer.O();
            if (anyChanged || cached == s0.n_2.a) {
                Object multiActionTask = new MultiActionTask(this.scope, this.onClick, this.onAction, this.text, this.draft, this.sending, this.busy, this.compact);
                composer.k0(multiActionTask);
                cached = multiActionTask;
            }
            // enabled is recomputed on every pass, even when the cached task is reused.
            p0.s2_2.g((rc.a_2) cached, null, enabled, null, null, null, MediaFileHelper.sendIcon, composer, 805306368, 506);
            unit = dc.z_2.a;
        } else {
            composer.U();
            unit = dc.z_2.a;
        }
        return unit;
    }
}
