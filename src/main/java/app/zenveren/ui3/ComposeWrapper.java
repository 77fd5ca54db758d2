/*
 * Defers a CallComposables.StatusLabel call. It keeps the label text, the inner content function,
 * a changed mask and a key, and when invoked with a Composer it passes them on, with bit 0 of the
 * mask set through the Compose runtime's updateChangedFlags. The Integer argument is ignored.
 */
package app.zenveren.ui3;

public final class ComposeWrapper implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function2 content;
    public final String text;
    public final int flags, key;

    public ComposeWrapper(String text, kotlin.jvm.functions.Function2 content, int changedMask, int callerVar) {
        this.text = text;
        this.content = content;
        this.flags = changedMask;
        this.key = callerVar;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).getClass();
        int callerVar = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        CallComposables.StatusLabel(text, content, composer2, callerVar, key);
        return kotlin.Unit.INSTANCE;
    }
}
