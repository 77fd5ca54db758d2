/*
 * A composable lambda that draws the play or pause icon for a voice message, choosing it from the
 * isPlaying flag and the current PlaybackState.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.media.PlaybackState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaybackToggle implements Function2 {
    public final boolean isPlaying;
    public final long label;
    public final State playerState;

    public PlaybackToggle(boolean isPlaying, long label, State playerState) {
        this.isPlaying = isPlaying;
        this.label = label;
        this.playerState = playerState;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        int intValue = ((Number) flags).intValue();
        // When the low two bits of flags equal 2, the first argument is false and the composer may
        // skip the body and jump to the end of the group.
        if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            boolean z = this.isPlaying;
            State playerState = this.playerState;
            // The icon and the description test the same condition: pause with "Jeda" only when
            // isPlaying is true and the PlaybackState reports playing, otherwise the play arrow
            // with "Putar pesan suara". The state is read on each recomposition.
            p0.f1_2.b((z && ((PlaybackState) playerState.getValue()).playing) ? AttachmentViews.pauseIcon : androidx.compose.material.icons.filled.PlayArrowKt.getPlayArrow(androidx.compose.material.icons.Icons.Filled.INSTANCE), (this.isPlaying && ((PlaybackState) this.playerState.getValue()).playing) ? "Jeda" : "Putar pesan suara", null, this.label, composer2, 0, 4);
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
