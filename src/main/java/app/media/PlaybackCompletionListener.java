/*
 * Handles MediaPlayer completion for one of two targets, picked by kind. Kind 0 stops the
 * VoicePlayer. Any other kind sets a Compose MutableState to TRUE, which makes Compose recompose
 * whatever reads that state.
 */
package app.media;

import android.media.MediaPlayer;


import app.zenveren.ui3.AttachmentViews;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {


    public final int kind;
    public final Object target;

    public PlaybackCompletionListener(
            Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch (kind) {
            case 0: {
                VoicePlayer p = (VoicePlayer) target;
                p.stop();
                break;
            }
            default: {
                // For any kind other than 0, target must be a MutableState, or this cast throws
                // ClassCastException.
                androidx.compose.runtime.MutableState s = (androidx.compose.runtime.MutableState) target;
                // Reading the field makes sure AttachmentViews is initialised.
                androidx.compose.ui.graphics.vector.ImageVector icon = AttachmentViews.micIcon;
                s.setValue(Boolean.TRUE);
                break;
            }
        }
    }
}
