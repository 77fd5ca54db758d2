/*
 * Exposes chosen Material 3 palette tones as static Long fields, reading the internal
 * PaletteTokens past the suppressed visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package r0

import androidx.compose.material3.tokens.PaletteTokens

object e_2 {
    /**
     * Each field stores the Color's packed ULong value reinterpreted as Long, bit for bit, so
     * Color(x.toULong()) restores the same colour.
     */
    @JvmField val a: Long = PaletteTokens.Primary10.value.toLong()
    @JvmField val b: Long = PaletteTokens.Primary30.value.toLong()
    @JvmField val c: Long = PaletteTokens.Secondary10.value.toLong()
    @JvmField val d: Long = PaletteTokens.Secondary30.value.toLong()
    @JvmField val e: Long = PaletteTokens.Tertiary10.value.toLong()
    @JvmField val f: Long = PaletteTokens.Tertiary30.value.toLong()
    @JvmField val g: Long = PaletteTokens.Primary90.value.toLong()
    @JvmField val h: Long = PaletteTokens.Primary80.value.toLong()
    /**
     * Neutral0 is the palette's darkest neutral tone.
     */
    @JvmField val i: Long = PaletteTokens.Neutral0.value.toLong()
    @JvmField val j: Long = PaletteTokens.Secondary90.value.toLong()
    @JvmField val k: Long = PaletteTokens.Secondary80.value.toLong()
    @JvmField val l: Long = PaletteTokens.Tertiary90.value.toLong()
    @JvmField val m: Long = PaletteTokens.Tertiary80.value.toLong()
}
