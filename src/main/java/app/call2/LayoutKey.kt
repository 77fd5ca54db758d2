/*
 * Acts as a value key for a layout. equals and hashCode use width, height and style, and build
 * turns them into a BuiltLayout. For example, style hash 7, width 2 and height 3 give (7 + 62) *
 * 31 + 3 = 2142.
 */
package app.call2

import shared.BuiltLayout

class LayoutKey(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val style: ChatColors,
) : LayoutSpec {

    override fun equals(other: Any?): Boolean {
        if (other is LayoutKey) {
            if (other.width == width && other.height == height && other.style == style) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int = (style.hashCode() + width * 31) * 31 + height

    override fun build(x: LayoutSource): LayoutResult = BuiltLayout(width, height, style)
}
