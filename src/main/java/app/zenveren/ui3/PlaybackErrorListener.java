/*
 * MediaPlayer error listener that passes its context and failure callback to
 * AttachmentViews.showPlaybackError for any what and extra codes.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.media.MediaPlayer;


public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final Context context;
    public final kotlin.jvm.functions.Function0 onFailure;

    public PlaybackErrorListener(Context context, kotlin.jvm.functions.Function0 onFailure) {
        this.context = context;
        this.onFailure = onFailure;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AttachmentViews.showPlaybackError(this.context, this.onFailure);
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
