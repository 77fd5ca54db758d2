package app.zenveren.preview

/** Draws a preview into a TextureView: told the view's size, then asked to draw again. */
interface PreviewRenderer {
    var size: PreviewSize
    fun update()
}

/** A preview surface's size in pixels. */
data class PreviewSize(val width: Int, val height: Int)
