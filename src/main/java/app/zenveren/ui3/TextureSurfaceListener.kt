/*
 * One texture listener serves two modes, chosen by `kind`. With 0, `owner` is a
 * `MutableState<Surface?>` that gets a `Surface` wrapping the texture when it becomes available;
 * that surface is released and cleared on destruction. With any other value, `owner` is a
 * `PreviewRenderer` that gets the new size and an update on availability and on every size change.
 */
package app.zenveren.ui3

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import androidx.compose.runtime.MutableState
import app.zenveren.preview.PreviewRenderer
import app.zenveren.preview.PreviewSize

class TextureSurfaceListener(
    private val kind: Int,
    private val owner: Any,
) : TextureView.SurfaceTextureListener {
    /**
     * This constructor reverses the argument order, and a null `owner` throws here at
     * construction.
     */
    constructor(owner: Any?, kind: Int) : this(kind, owner!!)

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        when (kind) {
            0 -> {
                val holder = owner as MutableState<Surface?>
                holder.value = Surface(texture)
            }
            else -> onSurfaceTextureSizeChanged(texture, width, height)
        }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        when (kind) {
            0 -> Unit
            else -> {
                val renderer = owner as PreviewRenderer
                renderer.size = PreviewSize(width, height)
                renderer.update()
            }
        }
    }

    /**
     * Returning true lets the `TextureView` release the `SurfaceTexture`. Returning false leaves
     * its release to the client.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        when (kind) {
            0 -> {
                val holder = owner as MutableState<Surface?>
                // The surface is released before the state is cleared, so readers of the state end
                // up with null rather than a released surface.
                holder.value?.release()
                holder.value = null
                return true
            }
        }
        return false
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }
}
