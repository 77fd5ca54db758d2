/*
 * Reacts to Android audio focus changes for one of two targets, picked by kind. Kind 0 pauses a
 * VoicePlayer on any focus loss. Any other kind turns each change into calls on an m4.c_2 object's
 * a, b and c methods. Change codes it does not handle are logged.
 */
package app.media;

import app.dispatch.HashUtils;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {


    public final int kind;
    public final Object target;

    public AudioFocusListener(
            Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        switch (kind) {
            case 0: {
                VoicePlayer p = (VoicePlayer) target;
                // The AudioManager focus-loss codes are all negative, so every kind of loss pauses
                // playback, while a focus gain leaves the player as it is.
                if (i < 0) {
                    p.pause();
                }
                break;
            }
            default: {
                m4.c_2 parent = (m4.c_2) target;
                // getClass fails with a NullPointerException when target is null, before any focus
                // code is read.
                parent.getClass();
                // The codes are the AudioManager constants. -3 (transient loss, may duck) calls
                // c(4). -2 (transient loss) calls b(0) and then c(3). -1 (loss) calls b(-1), a()
                // and c(1). 1 (gain) calls c(2) and then b(1). Any other value, such as 2, is only
                // logged.
                if (i != -3 && i != -2) {
                    if (i != -1) {
                        if (i != 1) {
                            HashUtils.logValue(i, "Unknown focus change type: ", "AudioFocusManager");
                        } else {
                            parent.c(2);
                            parent.b(1);
                        }
                    } else {
                        parent.b(-1);
                        parent.a();
                        parent.c(1);
                    }
                } else if (i != -2) {
                    parent.c(4);
                } else {
                    parent.b(0);
                    parent.c(3);
                }
                break;
            }
        }
    }
}
