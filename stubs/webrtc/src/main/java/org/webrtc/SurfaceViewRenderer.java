/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. The view keeps its settings (scaling, mirror) and renderer events; with no
 * GL renderer a frame handed to it is only reported by size to the events.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink, RendererCommon.RendererEvents {
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shared EGL context is ignored and no GL renderer is created, unlike the library, where
     * init sets up an EGL renderer for the surface.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (initialized) {
            throw new IllegalStateException("Already initialized");
        }
        this.rendererEvents = rendererEvents;
        rotatedFrameWidth = 0;
        rotatedFrameHeight = 0;
        initialized = true;
    }

    public void release() {
        initialized = false;
        firstFrameRendered = false;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public void clearImage() {
        firstFrameRendered = false;
    }

    /**
     * Nothing is drawn, and mirroring and scaling have no effect; the frame only fires the
     * first-frame and resolution events.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            onFirstFrameRendered();
        }
        if (rotatedFrameWidth != frame.getRotatedWidth() || rotatedFrameHeight != frame.getRotatedHeight()
                || frameRotation != frame.getRotation()) {
            onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
    }

    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
        rotatedFrameWidth = rotation == 0 || rotation == 180 ? videoWidth : videoHeight;
        rotatedFrameHeight = rotation == 0 || rotation == 180 ? videoHeight : videoWidth;
        frameRotation = rotation;
    }
}
