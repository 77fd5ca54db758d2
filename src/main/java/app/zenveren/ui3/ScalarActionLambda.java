package app.zenveren.ui3;

/**
 * Renders a location preview for a message. The trailing int constructor argument is not kept. The
 * incoming int is read but ignored, and a fixed 1 is passed instead.
 */
public final class ScalarActionLambda implements rc.e_2 {
    public final double latitude;
    public final double longitude;
    public final long messageId;
    public final long threadId;
    public final l1.m0 bubble;
    public final rc.a_2 onTap;

    public ScalarActionLambda(double latitude, double longitude, long messageId, long threadId, l1.m0 bubbleShape, rc.a_2 action, int i) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.messageId = messageId;
        this.threadId = threadId;
        this.bubble = bubbleShape;
        this.onTap = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.r_2 composer = (s0.r_2) obj;
        ((Number) obj2).intValue();
        AttachmentViews.LocationPreview(this.latitude, this.longitude, this.messageId, this.threadId, this.bubble, this.onTap, composer, s0.b_2.y(1));
        return dc.z_2.a;
    }
}
