/*
 * Zero-argument playback actions on a shared MediaPlayer. They are guarded by one Boolean
 * MutableState and write a paused flag into a second Boolean MutableState. Variant 0 only pauses;
 * any other variant toggles between start and pause.
 */
package app.zenveren.ui3;

public final class MediaPlayerToggle implements kotlin.jvm.functions.Function0 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final android.media.MediaPlayer player;
    public final androidx.compose.runtime.MutableState playing;
    public final androidx.compose.runtime.MutableState progress;

    public MediaPlayerToggle(android.media.MediaPlayer player, androidx.compose.runtime.MutableState playing, androidx.compose.runtime.MutableState progress, int variant) {
        this.variant = variant;
        this.player = player;
        this.playing = playing;
        this.progress = progress;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The player is paused only when the guard state is true and it is actually
                // playing, and then true is recorded. Otherwise neither the player nor the state
                // changes.
                if ((((Boolean) this.playing.getValue()).booleanValue() && this.player.isPlaying()) == true) {
                    this.player.pause();
                    this.progress.setValue(Boolean.TRUE);
                }
                return kotlin.Unit.INSTANCE;
            default:
                if ((Boolean) this.playing.getValue()) {
                    android.media.MediaPlayer player = this.player;
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                    // Reading isPlaying after the toggle keeps the stored flag in line with the
                    // player: false after start, true after pause.
                    Boolean paused = !player.isPlaying();
                    this.progress.setValue(paused);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
