package app.zenveren.ui3;

public final class MediaPlayerToggle implements rc.a_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final android.media.MediaPlayer player;
    public final s0.x0_2 playing;
    public final s0.x0_2 progress;

    public MediaPlayerToggle(android.media.MediaPlayer player, s0.x0_2 playing, s0.x0_2 progress, int variant) {
        this.variant = variant;
        this.player = player;
        this.playing = playing;
        this.progress = progress;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0:
                // Pauses only when the playing state and the player both say it is playing, then
                // sets progress to TRUE; otherwise nothing changes.
                if ((((Boolean) this.playing.getValue()).booleanValue() && this.player.isPlaying()) == true) {
                    this.player.pause();
                    this.progress.setValue(Boolean.TRUE);
                }
                return dc.z_2.a;
            default:
                // Nothing happens while playing holds false.
                if ((Boolean) this.playing.getValue()) {
                    android.media.MediaPlayer player = this.player;
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                    // Read after the toggle, so progress ends up TRUE when now paused and FALSE
                    // when playing again.
                    Boolean paused = !player.isPlaying();
                    this.progress.setValue(paused);
                }
                return dc.z_2.a;
        }
    }
}
