/*
 * Composable lambda that repeats a LocationPreview call. It passes the captured latitude,
 * longitude, message id, thread id, bubble shape and tap callback. The changed mask is always
 * built from the constant 1 and never from the int that comes with the composer.
 */
package app.zenveren.ui3;

public final class ScalarActionLambda implements kotlin.jvm.functions.Function2 {
    public final double latitude;
    public final double longitude;
    public final long messageId;
    public final long threadId;
    public final androidx.compose.ui.graphics.Shape bubble;
    public final kotlin.jvm.functions.Function0 onTap;

    /**
     * The trailing int is not stored; only the coordinates, both ids, the shape and the action
     * reach LocationPreview.
     */
    public ScalarActionLambda(double latitude, double longitude, long messageId, long threadId, androidx.compose.ui.graphics.Shape bubbleShape, kotlin.jvm.functions.Function0 action, int i) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.messageId = messageId;
        this.threadId = threadId;
        this.bubble = bubbleShape;
        this.onTap = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        AttachmentViews.LocationPreview(this.latitude, this.longitude, this.messageId, this.threadId, this.bubble, this.onTap, composer, s0.b_2.y(1));
        return kotlin.Unit.INSTANCE;
    }
}
