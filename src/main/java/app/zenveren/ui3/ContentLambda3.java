/*
 * Holds a chat id and a callback for EditorComposables.ColorPalette and passes both on when called
 * with a Composer.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import s0.b_2;

/**
 * Restart lambda that re-invokes {@link EditorComposables#ColorPalette}.
 */
public final class ContentLambda3 implements Function2 {
    public final long chatId;
    public final Function1 callback;

    /**
     * changedBits is accepted but not stored; invoke always passes the fixed value 49 through
     * b_2.y.
     */
    public ContentLambda3(long chatId, Function1 callback, int changedBits) {
        this.chatId = chatId;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int bits = b_2.y(49);
        EditorComposables.ColorPalette(chatId, callback, composer, bits);
        return Unit.INSTANCE;
    }
}
