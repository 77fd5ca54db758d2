package app.zenveren.ui3;

import android.media.MediaPlayer;

import vector.VectorIcon;

/**
 * Publishes the video's width-to-height ratio as a Float.
 */
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final runtime.MutableState videoSizeState;

    public VideoSizeListener(runtime.MutableState videoSizeState) {
        this.videoSizeState = videoSizeState;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Zero or negative sizes are ignored, which avoids dividing by zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        VectorIcon icon = AttachmentViews.micIcon;
        // The division is done in float, so 1920 by 1080 gives about 1.778, not 1.
        this.videoSizeState.setValue(Float.valueOf((float) width / height));
    }
}
