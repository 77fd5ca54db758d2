/*
 * A composable lambda that shows a duration in milliseconds. Kind 0 hands the value to
 * ContactDialogs.showForwardedLabel, and kind 1 draws its own minute label.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DurationLabel implements Function2 {
    public final int kind;
    public final long millis;

    /**
     * The one-argument constructor gives kind 1, the text label.
     */
    public DurationLabel(long millis) {
        this.kind = 1;
        this.millis = millis;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                    ((Number) flags).intValue();
                    int changedFlags = s0.b_2.y(1);
                    ContactDialogs.showForwardedLabel(this.millis, composer2, changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
                    int intValue = ((Number) flags).intValue();
                    // When the low two bits of flags equal 2, the first argument is false and the
                    // composer may skip the body; it then jumps to the end of the group.
                    if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        long j = this.millis;
                        // Three exact values get fixed text and every other value is floored to
                        // whole minutes: 900000 gives "15 menit", 90000 gives "1 menit" and 30000
                        // gives "0 menit".
                        String stringValue = j == 0L ? "Segera" : j == 60000L ? "1 menit" : j == 300000L ? "5 menit" : (j / 60000) + " menit";
                        p0.f4_2.b(stringValue, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                    } else {
                        composer2.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The extra int only selects this constructor, which gives kind 0; its value is not stored.
     */
    public DurationLabel(long millis, int marker) {
        this.kind = 0;
        this.millis = millis;
    }
}
