/*
 * Pointer-input handler that passes its scope and a BackupAction built from 2, the shared state
 * and the enabled flag to q.g2.e. It returns the suspension marker if that call suspends and
 * dc.z_2.a otherwise.
 */
package app.zenveren.ui3;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.zenveren.backup2.BackupAction;

public final class PointerEventHandler implements PointerInputEventHandler {

    public final boolean enabled;

    public final s0.x0_2 state;

    public PointerEventHandler(s0.x0_2 state, boolean enabled) {
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final Object invoke(x1.w_2 pointerScope, hc.c_2 continuation) {
        Object e = q.g2.e(pointerScope, null, null, new BackupAction(2, this.state, this.enabled), continuation, 7);
        if (e == ic.a_2.COROUTINE_SUSPENDED) {
            return e;
        }
        return dc.z_2.a;
    }
}
