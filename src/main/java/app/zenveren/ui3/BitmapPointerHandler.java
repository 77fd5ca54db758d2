/*
 * Works as a pointer-input handler over a bitmap, two t_2 values, three floats, two longs, a flag,
 * five x0_2 states, a k_2 and a c1_2. On each invoke it packs them into a new BitmapGestureBlock
 * and hands that to d_2.g with the pointer scope. All fields are final and set once by the
 * constructor, so every invoke starts a block from the same captured values.
 */
package app.zenveren.ui3;

import android.graphics.Bitmap;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import c1.t_2;
import dc.Unit;
import de.d_2;
import ec.k_2;
import hc.Continuation;
import ic.CoroutineSingletons;
import s0.c1_2;
import s0.x0_2;
import x1.w_2;

public final class BitmapPointerHandler implements PointerInputEventHandler {
    public final Bitmap bitmap;
    public final t_2 config;
    public final float value;
    public final t_2 secondConfig;
    public final long firstSize;
    public final long secondSize;
    public final x0_2 firstState;
    public final x0_2 secondState;
    public final x0_2 thirdState;
    public final k_2 handler;
    public final c1_2 observer;
    public final x0_2 fourthState;
    public final float secondValue;
    public final float thirdValue;
    public final boolean flag;
    public final x0_2 fifthState;

    /**
     * Arguments are stored in the order given, and BitmapGestureBlock receives them in this same
     * order. Adding or reordering a parameter means changing both lists together.
     */
    public BitmapPointerHandler(Bitmap bitmap, t_2 config, float f, t_2 secondConfig, long j, long j2, x0_2 state, x0_2 state2, x0_2 state3, k_2 handler, c1_2 observer, x0_2 state4, float f2, float f3, boolean z, x0_2 state5) {
        this.bitmap = bitmap;
        this.config = config;
        this.value = f;
        this.secondConfig = secondConfig;
        this.firstSize = j;
        this.secondSize = j2;
        this.firstState = state;
        this.secondState = state2;
        this.thirdState = state3;
        this.handler = handler;
        this.observer = observer;
        this.fourthState = state4;
        this.secondValue = f2;
        this.thirdValue = f3;
        this.flag = z;
        this.fifthState = state5;
    }

    @Override
    public final Object invoke(w_2 scope, Continuation continuation) {
        x0_2 lastState = this.fifthState;
        Bitmap bitmap = this.bitmap;
        t_2 config = this.config;
        float f = this.value;
        t_2 secondConfig = this.secondConfig;
        long j = this.firstSize;
        long j2 = this.secondSize;
        x0_2 state = this.firstState;
        x0_2 state2 = this.secondState;
        x0_2 state3 = this.thirdState;
        k_2 handler = this.handler;
        // fifthState is read first into lastState but still goes in the sixteenth position, just
        // before the trailing null, matching the constructor order.
        BitmapGestureBlock block = new BitmapGestureBlock(bitmap, config, f, secondConfig, j, j2, state, state2, state3, handler, this.observer, this.fourthState, this.secondValue, this.thirdValue, this.flag, lastState, null);
        Object result = d_2.g(scope, block, continuation);
        // If d_2.g returns the COROUTINE_SUSPENDED marker, it is passed up unchanged so the caller
        // suspends; any other result is replaced by Unit.a.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.a;
    }
}
