/*
 * A composable lambda that redraws the call screen's name-and-text block by passing the title,
 * subtitle and the two timestamps captured at construction to ChatScreenKt.showNameAndText.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CallScreenRenderer implements Function2 {
    public final String title;
    public final String subtitle;
    public final long startTime;
    public final long endTime;

    public CallScreenRenderer(String title, String subtitle, long startTime, long endTime, int marker) {
        this.title = title;
        this.subtitle = subtitle;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Number) flags).intValue();
        // The flag value is always built from the constant 1, so flags passed to invoke are only
        // unboxed and never reach showNameAndText.
        int changedFlags = s0.b_2.y(1);
        ChatScreenKt.showNameAndText(this.title, this.subtitle, this.startTime, this.endTime, composer2, changedFlags);
        return Unit.INSTANCE;
    }
}
