/*
 * Zero-argument action that calls a stored one-argument callback with a fixed value picked by
 * variant, then returns Unit.
 */
package app.zenveren.ui3;

public final class ValueCallback implements kotlin.jvm.functions.Function0 {
    // Selects which value is passed to the callback.
    public final int variant;
    public final kotlin.jvm.functions.Function1 callback;

    public ValueCallback(int variant, kotlin.jvm.functions.Function1 callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // Variants 0 and 3 pass false, 1 and 4 pass true, and 2 passes an empty string.
                // Any other variant passes the character '0', so the callback must accept whatever
                // type its variant sends.
                this.callback.invoke(Boolean.FALSE);
                break;
            }
            case 1: {
                this.callback.invoke(Boolean.TRUE);
                break;
            }
            case 2: {
                this.callback.invoke("");
                break;
            }
            case 3: {
                this.callback.invoke(Boolean.FALSE);
                break;
            }
            case 4: {
                this.callback.invoke(Boolean.TRUE);
                break;
            }
            default: {
                // Autoboxing turns the char literal into a Character, so the callback receives a
                // Character rather than a String.
                Character character = '0';
                this.callback.invoke(character);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
