/*
 * Keeps every argument of RecordingPanel.levelBars so the call can be replayed later as a
 * two-argument function. Only the first argument, the composer, is used; the second is ignored.
 */
package app.zenveren.ui3;

import java.util.List;

public final class ListContentComposable implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List levels;
    public final long color;
    public final androidx.compose.ui.Modifier modifier;
    public final float size;
    public final long trackColor;
    public final int count;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public ListContentComposable(List list, long j2, androidx.compose.ui.Modifier modifier, float f2, long j3, int i2, boolean z, int i3, int i4) {
        this.levels = list;
        this.color = j2;
        this.modifier = modifier;
        this.size = f2;
        this.trackColor = j3;
        this.count = i2;
        this.enabled = z;
        this.changed = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The stored change flags are passed with bit 0 forced on before going through s0.b_2.y,
        // e.g. a stored 6 becomes 7. The defaults value is passed through unchanged.
        RecordingPanel.levelBars(this.levels, this.color, this.modifier, this.size, this.trackColor, this.count, this.enabled, (androidx.compose.runtime.Composer) obj, s0.b_2.y(this.changed | 1), this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
