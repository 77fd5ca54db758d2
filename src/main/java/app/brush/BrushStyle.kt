/*
 * Presents a solid brush plus an alpha value as a Style, reporting a fixed type id.
 */
package app.brush

import app.zenveren.ui3.Style

data class BrushStyle(
    val solidBrush: l1.k0_2,
    override val alpha: Float) :
  Style {
  override val brush: l1.o_2
    get() = solidBrush

  override val typeId: Long
    get() = l1.s_2.g

  override fun toString(): String = "BrushStyle(value=$solidBrush, alpha=$alpha)"
}
