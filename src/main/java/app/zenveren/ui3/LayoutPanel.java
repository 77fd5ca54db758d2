/*
 * Callback that calls CallScreenKt.Avatar again with the stored size, modifier and flag values,
 * ignoring its second argument.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import s0.b_2;
import androidx.compose.runtime.Composer;

public final class LayoutPanel implements Function2 {
    public final float size;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    public LayoutPanel(float f, Modifier modifier, int i, int i2) {
        this.size = f;
        this.modifier = modifier;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The lowest bit of the stored changed flags is set before they go to b_2.y: for example 6
        // becomes 7, while 7 stays 7.
        int changed = b_2.y(this.changedFlags | 1);
        CallScreenKt.Avatar(this.size, this.modifier, composer, changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
