/*
 * Immutable pairing of a Bitmap with a long timestamp; both fields are fixed at construction.
 */
package app.chat;

import android.graphics.Bitmap;

public final class BitmapEntry {
    public final Bitmap bitmap;
    public final long timestamp;

    public BitmapEntry(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }
}
