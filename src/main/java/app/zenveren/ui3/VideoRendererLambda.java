/*
 * Composable lambda that repeats a CallScreenKt.VideoRenderer call. It passes a captured
 * PeerConnectionWrapper, the attach and detach sink callbacks, a WebRTC scaling type, the mirror
 * and enabled flags and a modifier. The int that comes with the composer is discarded. The stored
 * flags go through updateChangedFlags with bit 0 set.
 */
package app.zenveren.ui3;

import app.call.PeerConnectionWrapper;

import org.webrtc.RendererCommon;

public final class VideoRendererLambda implements kotlin.jvm.functions.Function2 {
    public final PeerConnectionWrapper call;
    public final kotlin.jvm.functions.Function1 attachSink;
    public final kotlin.jvm.functions.Function1 detachSink;
    public final RendererCommon.ScalingType scaling;
    public final boolean mirror;
    public final boolean enabled;
    public final androidx.compose.ui.Modifier modifier;
    public final int flags;

    public VideoRendererLambda(PeerConnectionWrapper webRtcCall, kotlin.jvm.functions.Function1 attachSink, kotlin.jvm.functions.Function1 detachSink, RendererCommon.ScalingType scalingType, boolean z, boolean z2, androidx.compose.ui.Modifier modifier2, int i) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // Each run passes the same call wrapper together with both sink callbacks, so
        // VideoRenderer always gets a matching attach and detach pair.
        CallScreenKt.VideoRenderer(this.call, this.attachSink, this.detachSink, this.scaling, this.mirror, this.enabled, this.modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
