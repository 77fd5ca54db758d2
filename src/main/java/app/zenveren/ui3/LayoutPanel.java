package app.zenveren.ui3;

import dc.Unit;
import e1.s_2;
import rc.Function2;
import s0.b_2;
import s0.r_2;

public final class LayoutPanel implements Function2 {
    public final float size;
    public final s_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    public LayoutPanel(float f, s_2 modifier, int i, int i2) {
        this.size = f;
        this.modifier = modifier;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        // Bit 0 is forced on in the changed flags before the call to b_2.y. defaultFlags is passed
        // through to Avatar unchanged.
        int changed = b_2.y(this.changedFlags | 1);
        CallScreenKt.Avatar(this.size, this.modifier, composer, changed, this.defaultFlags);
        return Unit.a;
    }
}
