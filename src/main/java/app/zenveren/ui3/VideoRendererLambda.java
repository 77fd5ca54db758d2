package app.zenveren.ui3;

import app.call.WebRtcCall;

import org.webrtc.RendererCommon;

/**
 * Re-invokes VideoRenderer with the captured call, sink callbacks, scaling and mirror settings.
 * flags gets its low bit set, and the incoming int is discarded. Since every field is final, new
 * values need a new instance.
 */
public final class VideoRendererLambda implements rc.e_2 {
    public final WebRtcCall call;
    public final rc.c_2 attachSink;
    public final rc.c_2 detachSink;
    public final RendererCommon.ScalingType scaling;
    public final boolean mirror;
    public final boolean enabled;
    public final e1.s_2 modifier;
    public final int flags;

    public VideoRendererLambda(WebRtcCall webRtcCall, rc.c_2 attachSink, rc.c_2 detachSink, RendererCommon.ScalingType scalingType, boolean z, boolean z2, e1.s_2 modifier2, int i) {
        this.call = webRtcCall;
        this.attachSink = attachSink;
        this.detachSink = detachSink;
        this.scaling = scalingType;
        this.mirror = z;
        this.enabled = z2;
        this.modifier = modifier2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.r_2 composer = (s0.r_2) obj;
        ((Number) obj2).intValue();
        CallScreenKt.VideoRenderer(this.call, this.attachSink, this.detachSink, this.scaling, this.mirror, this.enabled, this.modifier, composer, s0.b_2.y(this.flags | 1));
        return dc.z_2.a;
    }
}
