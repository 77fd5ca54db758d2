/*
 * A Function0 that writes one stored String into a MutableState when invoked; both kinds do the
 * same thing.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextValueSetter implements Function0 {
    public final int kind;
    public final String text;
    public final MutableState textState;

    public TextValueSetter(String text, MutableState textState, int kind) {
        this.kind = kind;
        this.text = text;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    String text = this.text;
                    // The same String instance is written on each call. A MutableState with
                    // structural equality does not notify observers again when the value is
                    // unchanged.
                    this.textState.setValue(text);
                    break;
                }
            default:
                {
                    String text = this.text;
                    this.textState.setValue(text);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
