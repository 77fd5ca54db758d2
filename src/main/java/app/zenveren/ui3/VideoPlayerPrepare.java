/*
 * Coroutine body that wires a MediaPlayer to a video file and a Surface held in Compose state,
 * then starts asynchronous preparation. It acts only when both the file and the surface states are
 * non-null; otherwise it returns Unit and changes nothing. Listeners write the video size,
 * completion, prepared and playback states back into the shared MutableStates. A failure while
 * setting up reports through AttachmentViews.showPlaybackError with the onError action.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Surface;

import app.media.PlaybackCompletionListener;

import java.io.File;
import java.io.IOException;

public final class VideoPlayerPrepare extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MediaPlayer player;
    public final androidx.compose.runtime.MutableState fileState;
    public final androidx.compose.runtime.MutableState surfaceState;
    public final androidx.compose.runtime.MutableState videoSizeState;
    public final Context context;
    public final kotlin.jvm.functions.Function0 onError;
    public final androidx.compose.runtime.MutableState completedState;
    public final androidx.compose.runtime.MutableState preparedState;
    public final androidx.compose.runtime.MutableState playbackState;

    public VideoPlayerPrepare(MediaPlayer mediaPlayer, androidx.compose.runtime.MutableState fileState, androidx.compose.runtime.MutableState surfaceState, androidx.compose.runtime.MutableState videoSizeState, Context context, kotlin.jvm.functions.Function0 onError, androidx.compose.runtime.MutableState completedState, androidx.compose.runtime.MutableState preparedState, androidx.compose.runtime.MutableState playbackState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.player = mediaPlayer;
        this.fileState = fileState;
        this.surfaceState = surfaceState;
        this.videoSizeState = videoSizeState;
        this.context = context;
        this.onError = onError;
        this.completedState = completedState;
        this.preparedState = preparedState;
        this.playbackState = playbackState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Invoke builds a fresh copy through create and runs its body directly, then returns Unit
        // itself. The result of invokeSuspend is discarded.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ((VideoPlayerPrepare) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Create copies every captured reference into a new instance bound to the given
        // continuation. No state is duplicated, so all instances share the same player and
        // MutableStates.
        VideoPlayerPrepare videoPlayerPrepare = new VideoPlayerPrepare(this.player, this.fileState, this.surfaceState, this.videoSizeState, this.context, this.onError, this.completedState, this.preparedState, this.playbackState, continuation);
        return videoPlayerPrepare;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown here, before any player setup.
        kotlin.ResultKt.throwOnFailure(obj);
        androidx.compose.ui.graphics.vector.ImageVector icon = AttachmentViews.micIcon;
        Context context = this.context;
        MediaPlayer mediaPlayer = this.player;
        kotlin.jvm.functions.Function0 action = this.onError;
        File file = (File) this.fileState.getValue();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Either state can still be null while the file is being prepared or the surface is being
        // created. In that case the body ends early, and nothing is set on the player.
        if (file != null) {
            Object value = this.surfaceState.getValue();
            Surface surface = (Surface) value;
            if (surface != null) {
                try {
                    // The constants 1 and 3 are AudioAttributes.USAGE_MEDIA and
                    // CONTENT_TYPE_MOVIE, which mark the output as movie playback.
                    AudioAttributes build = new AudioAttributes.Builder().setUsage(1).setContentType(3).build();
                    mediaPlayer.setAudioAttributes(build);
                    // The surface and all four listeners are set before the data source and
                    // prepareAsync, so the prepared, size and error callbacks are already in place
                    // when preparation reports back.
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this.videoSizeState));
                    mediaPlayer.setOnErrorListener(new PlaybackErrorListener(context, action));
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this.completedState, 1));
                    mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this.preparedState, this.playbackState));
                    mediaPlayer.setDataSource(file.getPath());
                    // prepareAsync returns at once; the MediaPreparedListener later updates the
                    // prepared and playback states.
                    mediaPlayer.prepareAsync();
                } catch (IOException | IllegalStateException unused) {
                    AttachmentViews.showPlaybackError(context, action);
                }
            }
        }
        return unit;
    }
}
