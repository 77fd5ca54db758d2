/*
 * Emits one of two labels through Texts.b inside composition, picking the first label when the
 * photo held in state is null and the second otherwise. The second argument must be the Composer
 * and the third the changed-bits Int.
 */
package app.actions

import p0.f4_2 as Texts
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi

class ActionLambda(
    @JvmField val state: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    @OptIn(InternalComposeApi::class)
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            else -> {
                val photo = state as ByteArray?
                val composer = second as Composer
                val changed = third as Int
                // Changed bits of 16 give false with flag 0, so the composer may skip; bits of 17
                // report a change.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    Texts.b(
                        if (photo == null) "Pilih foto grup" else "Ganti foto", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
