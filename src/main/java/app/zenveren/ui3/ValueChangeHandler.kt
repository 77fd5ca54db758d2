/*
 * Implements one two-argument callback that does one of two jobs, chosen by which constructor
 * built it. Kind 0 draws an IconActionButton into the given Composer. Kind 1 handles a drag change
 * by launching a coroutine. The fields are typed Any and cast back inside invoke according to
 * kind, so arguments of the wrong type raise ClassCastException there.
 */
package app.zenveren.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.dp
import app.call2.PinInput
import app.zenveren.ui2.PhotoSelectionCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ValueChangeHandler : Function2<Any?, Any?, Any> {
    val kind: Int
    val source: Any
    val callback: Any
    val value: Float

    /**
     * The trailing Int is ignored and only marks this constructor apart.
     */
    constructor(source: String, callback: () -> Unit, value: Float, unused: Int) {
        this.kind = 0
        this.source = source
        this.callback = callback
        this.value = value
    }

    constructor(source: CoroutineScope, callback: PinInput, value: Float) {
        this.kind = 1
        this.source = source
        this.callback = callback
        this.value = value
    }

    /**
     * The meaning of p1 and p2 depends on kind: a Composer for kind 0, and a pointer change plus a
     * drag delta for kind 1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                // Recompose the button with the given composer
                val source = this.source as String
                val callback = this.callback as kotlin.jvm.functions.Function0<kotlin.Unit>
                val composer = p1 as Composer
                val changed = s0.b_2.y(1)
                // value is passed to IconActionButton in dp units.
                composableLambdaInstance(-1105432181, true, @Composable { ChatComponents.IconActionButton(source, { callback.invoke() }, value.dp) }).invoke(composer, changed)
            }
            else -> {
                // Drag callback: consume the change and handle the delta in a coroutine
                val source = this.source as CoroutineScope
                val callback = this.callback as PinInput
                val change = p1 as PointerInputChange
                val floatValue = p2 as Float
                // Consuming the change marks it handled, so other pointer handlers see the drag as
                // already processed.
                change.consume()
                source.launch(block = PhotoSelectionCoroutine(callback, floatValue, value, null, 1))
            }
        }
        return Unit
    }
}
