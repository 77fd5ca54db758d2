/*
 * A composable lambda that replays one call to EditorComposables.ToolButton with the icon, text,
 * enabled and visible flags and the send action captured at construction.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MessageInputBinder implements Function2 {
    public final androidx.compose.ui.graphics.vector.ImageVector editor;
    public final String text;
    public final boolean enabled;
    public final boolean visible;
    public final Function0 onSend;
    public final int flags;

    public MessageInputBinder(androidx.compose.ui.graphics.vector.ImageVector editor, String text, boolean enabled, boolean visible, Function0 onSend, int flags) {
        this.editor = editor;
        this.text = text;
        this.enabled = enabled;
        this.visible = visible;
        this.onSend = onSend;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        ((Number) flags).intValue();
        // The stored flags get bit 1 set before s0.b_2.y turns them into the value passed on;
        // flags given to invoke are only unboxed.
        int changedFlags = s0.b_2.y(this.flags | 1);
        EditorComposables.ToolButton(this.editor, this.text, this.enabled, this.visible, this.onSend, composer2, changedFlags);
        return Unit.INSTANCE;
    }
}
