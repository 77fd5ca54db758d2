/*
 * Pointer-input handler for a drag gesture. It turns two distance constants into pixel thresholds
 * for the current density, then passes three callbacks that share the scope, offset Animatable,
 * haptics and action to de.d_2.g. The result is normalized so callers see only the suspension
 * marker or Unit.
 */
package app.zenveren.ui3;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class ScrollGestureHandler implements PointerInputEventHandler {
    public final androidx.compose.ui.unit.Density density;

    public final kotlinx.coroutines.CoroutineScope scope;

    public final androidx.compose.animation.core.Animatable dragOffset;

    public final androidx.compose.ui.hapticfeedback.HapticFeedback feedback;

    public final kotlin.jvm.functions.Function0 onAction;

    public ScrollGestureHandler(androidx.compose.ui.unit.Density density, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.animation.core.Animatable dragOffset, androidx.compose.ui.hapticfeedback.HapticFeedback feedback, kotlin.jvm.functions.Function0 action) {
        this.density = density;
        this.scope = coroutineScope;
        this.dragOffset = dragOffset;
        this.feedback = feedback;
        this.onAction = action;
    }

    @Override
    public final Object invoke(androidx.compose.ui.input.pointer.PointerInputScope pointerScope, kotlin.coroutines.Continuation continuation) {
        float f2 = ChatScreenKt.releaseDistance;
        androidx.compose.ui.unit.Density density = this.density;
        // Both thresholds scale with screen density: if releaseDistance were 40 and the density
        // 2.5, v would be 100 pixels. The same scaling applies to dragDistance for v2.
        float v = density.getDensity() * f2;
        float v2 = density.getDensity() * ChatScreenKt.dragDistance;
        kotlinx.coroutines.CoroutineScope coroutineScope = this.scope;
        androidx.compose.animation.core.Animatable offset = this.dragOffset;
        // The release threshold v goes to both ReleaseCallback instances, which differ only in
        // their last argument, 0 or 1. The drag threshold v2 goes to ValueChangeHandler.
        Object g = de.d_2.g(pointerScope, new q.x_2(new org.signal.melleria.internal.m_2(19), new ValueChangeHandler(coroutineScope, offset, v2), new ReleaseCallback(coroutineScope, offset, v, this.feedback, this.onAction, 0), new ReleaseCallback(coroutineScope, offset, v, this.feedback, this.onAction, 1), null), continuation);
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Any result other than the suspension marker is replaced by Unit, so the second check
        // returns either the marker or Unit.
        if (g != suspended) {
            g = unit;
        }
        if (g == suspended) {
            return g;
        }
        return unit;
    }
}
