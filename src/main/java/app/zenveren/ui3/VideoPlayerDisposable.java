/*
 * Tears down a video playback session when its disposable effect is disposed. It marks the session
 * inactive, releases the MediaPlayer and abandons the audio focus request, then releases the
 * Surface if one is stored. Last, it deletes the cached video file derived from the id.
 */
package app.zenveren.ui3;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.File;

import app.chat.FileUtils;

public final class VideoPlayerDisposable implements androidx.compose.runtime.DisposableEffectResult {
    public final Context context;
    public final androidx.compose.runtime.MutableState activeState;
    public final AudioFocusRequest focusRequest;
    public final MediaPlayer player;
    public final androidx.compose.runtime.MutableState surfaceState;
    public final String id;
    public final AudioManager audioManager;

    public VideoPlayerDisposable(MediaPlayer mediaPlayer, AudioManager audioManager, AudioFocusRequest audioFocusRequest, Context context, String str, androidx.compose.runtime.MutableState activeState, androidx.compose.runtime.MutableState surfaceState) {
        this.player = mediaPlayer;
        this.audioManager = audioManager;
        this.focusRequest = audioFocusRequest;
        this.context = context;
        this.id = str;
        this.activeState = activeState;
        this.surfaceState = surfaceState;
    }

    @Override
    public final void dispose() {
        this.activeState.setValue(Boolean.FALSE);
        // After release the MediaPlayer cannot be reused, so a new session needs a new player.
        this.player.release();
        this.audioManager.abandonAudioFocusRequest(this.focusRequest);
        Object value = this.surfaceState.getValue();
        Surface surface = (Surface) value;
        // The surface state can still hold null if no surface was ever stored, which is why the
        // release is guarded.
        if (surface != null) {
            surface.release();
        }
        // The path is built by sanitizing "putar-" + id + ".mp4" and putting the result under
        // "lihat/" in the cache directory. File.delete returns false instead of throwing when the
        // file is already gone.
        new File(this.context.getCacheDir(), "lihat/".concat(FileUtils.sanitizeFileName("putar-" + this.id + ".mp4"))).delete();
    }
}
