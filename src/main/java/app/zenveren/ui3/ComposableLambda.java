/*
 * Re-invokes ChatScreenKt.ContentSurface with the colors, flag, shape and modifier captured at
 * construction, as a function that takes a Composer and an Integer.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import s0.b_2;

public final class ComposableLambda implements Function2 {
    public final long backgroundColor;
    public final boolean enabled;
    public final long contentColor;
    public final androidx.compose.runtime.internal.ComposableLambda shape;
    public final Modifier modifier;
    public final int changedBits;

    public ComposableLambda(long backgroundColor, boolean enabled, long contentColor, androidx.compose.runtime.internal.ComposableLambda shape, Modifier modifier, int changedBits) {
        this.backgroundColor = backgroundColor;
        this.enabled = enabled;
        this.contentColor = contentColor;
        this.shape = shape;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The stored change bits get bit 1 set before b_2.y, and the shape lambda is passed on as
        // a Function2; the getClass call above throws if the Integer argument is null.
        int bits = b_2.y(this.changedBits | 1);
        ChatScreenKt.ContentSurface(this.backgroundColor, this.enabled, this.contentColor, (Function2) this.shape, this.modifier, composer, bits);
        return Unit.INSTANCE;
    }
}
