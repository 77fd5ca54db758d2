/*
 * When the MediaPlayer reports it is prepared, the listener sets the playing state to true and
 * copies the player's duration into the duration state. It starts playback only after that, so
 * both states hold their new values before start is called.
 */
package app.zenveren.ui3;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final androidx.compose.runtime.MutableState durationState;
    public final androidx.compose.runtime.MutableState playingState;

    public MediaPreparedListener(androidx.compose.runtime.MutableState playingState, androidx.compose.runtime.MutableState durationState) {
        this.playingState = playingState;
        this.durationState = durationState;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        androidx.compose.ui.graphics.vector.ImageVector imageVector = IconCatalog.mediaIcon;
        this.playingState.setValue(Boolean.TRUE);
        // getDuration is in milliseconds and returns -1 when no duration is known; that value is
        // stored unchanged.
        this.durationState.setValue(Integer.valueOf(mediaPlayer.getDuration()));
        mediaPlayer.start();
    }
}
