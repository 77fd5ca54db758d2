/*
 * Composable lambda that repeats a MessageStatusRow call with a captured timestamp, MessageStatus
 * and two colors. The changed mask is always built from 1 and never from the int that comes with
 * the composer.
 */
package app.zenveren.ui3;

public final class TimeRowLambda implements kotlin.jvm.functions.Function2 {
    public final long timestamp;
    public final MessageStatus status;
    public final long color;
    public final long secondaryColor;

    public TimeRowLambda(long timestamp, MessageStatus status, long color, long secondaryColor, int unusedFlag) {
        this.timestamp = timestamp;
        this.status = status;
        this.color = color;
        this.secondaryColor = secondaryColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // Arguments are passed in field order. The timestamp goes through as the raw long, with no
        // formatting here.
        ChatScreenKt.MessageStatusRow(this.timestamp, this.status, this.color, this.secondaryColor, composer, s0.b_2.y(1));
        return kotlin.Unit.INSTANCE;
    }
}
