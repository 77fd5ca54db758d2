/*
 * Stores a video's aspect ratio, width divided by height as a Float, in the given MutableState
 * whenever MediaPlayer reports a new size.
 */
package app.zenveren.ui3;

import android.media.MediaPlayer;


public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final androidx.compose.runtime.MutableState videoSizeState;

    public VideoSizeListener(androidx.compose.runtime.MutableState videoSizeState) {
        this.videoSizeState = videoSizeState;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Zero or negative sizes leave the previous ratio in place and avoid dividing by zero; for
        // example, 1920 by 1080 stores about 1.78.
        if (width <= 0 || height <= 0) {
            return;
        }
        androidx.compose.ui.graphics.vector.ImageVector icon = AttachmentViews.micIcon;
        this.videoSizeState.setValue(Float.valueOf((float) width / height));
    }
}
