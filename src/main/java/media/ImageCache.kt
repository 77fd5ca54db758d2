package media

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

/** Decoded images kept in memory by key, up to an eighth of the app's memory class. */
class ImageCache(app: Context) {
    private val cache = object : LruCache<String, Bitmap>(
        app.getSystemService(ActivityManager::class.java).memoryClass * 1024 * 1024 / 8,
    ) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    operator fun get(key: String): Bitmap? = cache.get(key)

    fun put(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }

    fun remove(key: String) {
        cache.remove(key)
    }
}
