package app.zenveren.ui3;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final s0.x0_2 durationState;
    public final s0.x0_2 playingState;

    public MediaPreparedListener(s0.x0_2 playingState, s0.x0_2 durationState) {
        this.playingState = playingState;
        this.durationState = durationState;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        r1.f_2 imageVector = IconCatalog.mediaIcon;
        // The playing flag and duration are stored before start(). getDuration() is in
        // milliseconds and can be -1 when no duration is known; that -1 is stored unchanged.
        this.playingState.setValue(Boolean.TRUE);
        this.durationState.setValue(Integer.valueOf(mediaPlayer.getDuration()));
        mediaPlayer.start();
    }
}
