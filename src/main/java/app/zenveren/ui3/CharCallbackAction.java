/*
 * Zero-argument action that binds a char to a one-argument callback. Each invoke boxes the char as
 * a Character, passes it to the callback and returns Unit.
 */
package app.zenveren.ui3;

public final class CharCallbackAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 callback;
    public final char value;

    public CharCallbackAction(kotlin.jvm.functions.Function1 callback, char c) {
        this.callback = callback;
        this.value = c;
    }

    @Override
    public final Object invoke() {
        Character ch = Character.valueOf(this.value);
        this.callback.invoke(ch);
        return kotlin.Unit.INSTANCE;
    }
}
