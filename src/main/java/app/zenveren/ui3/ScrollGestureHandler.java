package app.zenveren.ui3;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class ScrollGestureHandler implements PointerInputEventHandler {
    public final a3.c_2 density;

    public final cd.v_2 scope;

    public final m.c_2 dragOffset;

    public final t1.a_2 feedback;

    public final rc.a_2 onAction;

    public ScrollGestureHandler(a3.c_2 density, cd.v_2 coroutineScope, m.c_2 dragOffset, t1.a_2 feedback, rc.a_2 action) {
        this.density = density;
        this.scope = coroutineScope;
        this.dragOffset = dragOffset;
        this.feedback = feedback;
        this.onAction = action;
    }

    @Override
    public final Object invoke(x1.w_2 pointerScope, hc.c_2 continuation) {
        // Both thresholds go through density.v on every invoke, not once at construction.
        float f2 = ChatScreenKt.releaseDistance;
        a3.c_2 density = this.density;
        float v = density.v(f2);
        float v2 = density.v(ChatScreenKt.dragDistance);
        cd.v_2 coroutineScope = this.scope;
        m.c_2 offset = this.dragOffset;
        // The value-change handler gets dragDistance. Both release callbacks get releaseDistance
        // and identical arguments, differing only in variant 0 or 1.
        Object g = de.d_2.g(pointerScope, new q.x_2(new org.signal.melleria.internal.m_2(19), new ValueChangeHandler(coroutineScope, offset, v2), new ReleaseCallback(coroutineScope, offset, v, this.feedback, this.onAction, 0), new ReleaseCallback(coroutineScope, offset, v, this.feedback, this.onAction, 1), null), continuation);
        ic.a_2 suspended = ic.a_2.COROUTINE_SUSPENDED;
        dc.z_2 unit = dc.z_2.a;
        // Any non-suspended result becomes the unit value, so only the suspension marker passes
        // through unchanged.
        if (g != suspended) {
            g = unit;
        }
        if (g == suspended) {
            return g;
        }
        return unit;
    }
}
