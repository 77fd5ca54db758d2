/*
 * Supplies the bodies for a set of dialog buttons and padded rows through one three-argument
 * function object, with the behaviour chosen by the index given at construction. Indices 0 and 1
 * act as measure blocks: they read a MeasureScope, a Measurable and Constraints from the three
 * arguments and return the scope's layout result. Every other index acts as a composable body: it
 * reads a Composer and an Int flag word, then either emits one AlertPopups.text label or skips the
 * composer group, and returns Unit. Callers must pass arguments of the types the chosen branch
 * casts to, or the cast throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.dispatch3

import layout.MeasureScope
import layout.Measurable
import layout.roundToPx
import material.AlertPopups
import material.ButtonStyle
import material.ChatSettingsKey
import material.destructiveColor
import runtime.Composer
import runtime.shouldExecute
import app.zenveren.ui3.ChatColors2
import style.ChatMenuIcons
import unit.Constraints
import unit.ConstraintsKt

/**
 * index is fixed for the life of the object and selects the same branch of invoke on every call.
 * Values 0 to 28 have their own branches, and any other value, negative ones included, falls to
 * the else branch.
 */
class DialogButtonContent(val index: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * What the three arguments mean depends on index. For 0 and 1 they are the scope, the
     * measurable and the constraints. For the rest, second is the Composer and third the Int
     * flags. Nothing is checked before the casts, so a mismatched type fails at the first cast.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        return when (index) {
            // Measures with constraints offset by twice the padding and reports a size reduced by the same amount
            0 -> {
                val scope = first as MeasureScope
                val measurable = second as Measurable
                val constraints = third as Constraints
                // The padding is ItemPadding.horizontal rounded to whole pixels through the scope,
                // so the same value can give different pixel amounts at different densities.
                val padding = scope.roundToPx(ItemPadding.horizontal)
                val value = constraints.value
                val doubledPadding = padding * 2
                // Only the horizontal axis is offset; the vertical amount is 0, so the height
                // constraints reach the child unchanged.
                val placeable = measurable.measure(ConstraintsKt.offset(doubledPadding, 0, value))
                val height = placeable.height
                // Example: a padding of 8px gives doubledPadding 16, so a placeable 120px wide is
                // reported as 104px wide, while a height of 40px is passed on as is.
                val width = placeable.width - doubledPadding
                // PaddedPlacement gets the padding, the value 1 and the placeable. Case 1 builds
                // the same object with 0 in the middle position, and this is the only difference
                // between the two placements here.
                val placement = PaddedPlacement(padding, 1, placeable)
                scope.layout(width, height, emptyMap(), placement)
            }
            // Mirror of case 0 on the vertical axis. The padding comes from ItemPadding.vertical,
            // only the vertical constraint is offset, the width passes through, and the height is
            // reduced by twice the padding. Example: a padding of 6px and a placeable 60px high
            // give a reported height of 48px.
            1 -> {
                val scope = first as MeasureScope
                val measurable = second as Measurable
                val constraints = third as Constraints
                val padding = scope.roundToPx(ItemPadding.vertical)
                val value = constraints.value
                val doubledPadding = padding * 2
                val placeable = measurable.measure(ConstraintsKt.offset(0, doubledPadding, value))
                val height = placeable.height - doubledPadding
                val width = placeable.width
                val placement = PaddedPlacement(padding, 0, placeable)
                scope.layout(width, height, emptyMap(), placement)
            }
            2 -> {
                // Composable branches never read first, so it may be any value, including null.
                val composer = second as Composer
                val flags = third as Int
                // The second argument to shouldExecute is false only when bit value 16 of flags is
                // set and bit value 1 is clear. For flags 16, 16 and 0x11 = 16, so it is false;
                // flags 17 and flags 0 both give true. The first argument passes bit 1 alone. The
                // same test guards every composable branch below.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Every label branch passes its text first and the same fixed values for most
                    // remaining parameters. Branches differ only in the text and, in some, in a
                    // color or weight argument.
                    AlertPopups.text("Teks AGPL-3.0", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    // When shouldExecute returns false, no label is emitted and the composer is
                    // moved to the end of this group.
                    composer.skipToGroupEnd()
                }
                // Composable branches all yield Unit; only cases 0 and 1 return a layout result.
                Unit
            }
            3 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Teks lisensi font", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Tutup", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Cadangkan sekarang", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Salin PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Kirim cadangan lewat email (tanpa foto dan file)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Tampilkan kode", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Sembunyikan", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Pulihkan dari file", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Matikan cadangan otomatis", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Buka blokir", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The destructive color is read during composition from the ButtonStyle
                    // provided under ChatSettingsKey.localButtonStyle, and the cast throws if that
                    // key yields another type. Cases 14 and 23 read it the same way. Compared with
                    // the plain label branches, these calls also change the final integer from
                    // 262142 to 262138.
                    AlertPopups.text("Hapus akun saya", null, (composer.consume(ChatSettingsKey.localButtonStyle) as ButtonStyle).destructiveColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Hapus selamanya", null, (composer.consume(ChatSettingsKey.localButtonStyle) as ButtonStyle).destructiveColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // "Batal" appears in cases 15, 19, 21 and 24 with identical arguments. Each index is
            // its own branch, so editing one of these labels leaves the others unchanged.
            15 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            16 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Buka akun di web", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Minta PIN baru", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Identical to case 17, so changing this label means editing both branches.
            18 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Minta PIN baru", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            19 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            20 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Selesai", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            21 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            22 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Bagikan PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            23 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Same destructive color lookup as cases 13 and 14, used here for the short
                    // "Hapus" label.
                    AlertPopups.text("Hapus", null, (composer.consume(ChatSettingsKey.localButtonStyle) as ButtonStyle).destructiveColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            24 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Batal", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            25 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The color here is the fixed ChatColors2.accentColor rather than one read
                    // through the composer, so this label does not follow the ButtonStyle provided
                    // to the composition.
                    AlertPopups.text("Terima kunci baru", null, ChatColors2.accentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            26 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Cases 26 to 28 also pass a ChatMenuIcons weight in the fifth position, and
                    // in these calls the sixteenth argument is 1572870 instead of 6. Case 26 keeps
                    // the default color, while 27 and 28 set the accent and disabled colors.
                    AlertPopups.text("Setujui", null, 0L, 0L, ChatMenuIcons.strongWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572870, 0, 262078)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            27 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Tolak", null, ChatColors2.accentColor, 0L, ChatMenuIcons.mediumWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572870, 0, 262074)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            28 -> {
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Only the text color differs for "Blokir"; the label is emitted by the same
                    // path as the other branches.
                    AlertPopups.text("Blokir", null, ChatColors2.disabledColor, 0L, ChatMenuIcons.mediumWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572870, 0, 262074)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Uses the accent color as cases 25 and 27 do, but passes no weight argument.
                val composer = second as Composer
                val flags = third as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    AlertPopups.text("Lihat", null, ChatColors2.accentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
