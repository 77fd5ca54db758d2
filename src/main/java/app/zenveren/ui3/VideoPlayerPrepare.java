package app.zenveren.ui3;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Surface;

import app.media.PlaybackCompletionListener;

import java.io.File;
import java.io.IOException;

/**
 * Prepares the player for the current file and surface. Nothing happens until both are present.
 */
public final class VideoPlayerPrepare extends jc.i_2 implements rc.e_2 {
    public final MediaPlayer player;
    public final s0.x0_2 fileState;
    public final s0.x0_2 surfaceState;
    public final s0.x0_2 videoSizeState;
    public final Context context;
    public final rc.a_2 onError;
    public final s0.x0_2 completedState;
    public final s0.x0_2 preparedState;
    public final s0.x0_2 playbackState;

    public VideoPlayerPrepare(MediaPlayer mediaPlayer, s0.x0_2 fileState, s0.x0_2 surfaceState, s0.x0_2 videoSizeState, Context context, rc.a_2 onError, s0.x0_2 completedState, s0.x0_2 preparedState, s0.x0_2 playbackState, hc.c_2 continuation) {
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
        dc.z_2 unit = dc.z_2.a;
        ((VideoPlayerPrepare) create((cd.v_2) obj, (hc.c_2) obj2)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final hc.c_2 create(Object obj, hc.c_2 continuation) {
        // Each run gets a new instance that shares the same player, states and callbacks but has
        // its own continuation.
        VideoPlayerPrepare videoPlayerPrepare = new VideoPlayerPrepare(this.player, this.fileState, this.surfaceState, this.videoSizeState, this.context, this.onError, this.completedState, this.preparedState, this.playbackState, continuation);
        return videoPlayerPrepare;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f9.a_2.U(obj);
        r1.f_2 icon = AttachmentViews.micIcon;
        Context context = this.context;
        MediaPlayer mediaPlayer = this.player;
        rc.a_2 action = this.onError;
        File file = (File) this.fileState.getValue();
        dc.z_2 unit = dc.z_2.a;
        // A missing file or surface leaves the player untouched and reports no error.
        if (file != null) {
            Object value = this.surfaceState.getValue();
            Surface surface = (Surface) value;
            if (surface != null) {
                try {
                    // The audio attributes must be set before prepareAsync to take effect. All
                    // listeners are attached before preparation starts, so an early prepared,
                    // error or size event is not missed.
                    AudioAttributes build = new AudioAttributes.Builder().setUsage(1).setContentType(3).build();
                    mediaPlayer.setAudioAttributes(build);
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this.videoSizeState));
                    mediaPlayer.setOnErrorListener(new MediaErrorListener(context, action));
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this.completedState, 1));
                    mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this.preparedState, this.playbackState));
                    mediaPlayer.setDataSource(file.getPath());
                    mediaPlayer.prepareAsync();
                } catch (IOException | IllegalStateException unused) {
                    AttachmentViews.showPlaybackError(context, action);
                }
            }
        }
        return unit;
    }
}
