/*
 * Static factories that build a Font.Builder from an existing font and a MediaRecorder tied to a
 * Context.
 */
package app.media;

import android.content.Context;
import android.graphics.fonts.Font;
import android.media.MediaRecorder;

public abstract class MediaFactory {

    public static Font.Builder newFontBuilder(Font prototype) {
        return new Font.Builder(prototype);
    }

    public static MediaRecorder newMediaRecorder(Context context) {
        return new MediaRecorder(context);
    }
}
