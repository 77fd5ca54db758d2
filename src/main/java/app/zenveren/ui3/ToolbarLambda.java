/*
 * Composable slot that works out an enabled flag from the busy and text states. It remembers a
 * MultiActionTask built from the scope, both callbacks and four shared states. The task, the flag
 * and MediaFileHelper.sendIcon are then handed to a control. The task is rebuilt only when
 * compact, scope, onAction or onClick change. The same instance therefore survives recompositions
 * caused only by changes to text or busy.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.zenveren.ui.MultiActionTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ToolbarLambda implements Function2 {
    public final boolean compact;
    public final CoroutineScope scope;
    public final Function2 onAction;
    public final Function0 onClick;
    public final MutableState busy;
    public final MutableState text;
    public final MutableState draft;
    public final MutableState sending;

    public ToolbarLambda(CoroutineScope coroutineScope, Function0 action, Function2 onAction, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, boolean z) {
        this.compact = z;
        this.scope = coroutineScope;
        this.onAction = onAction;
        this.onClick = action;
        this.busy = mutableState;
        this.text = mutableState2;
        this.draft = mutableState3;
        this.sending = mutableState4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object unit;
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            boolean isBusy = (Boolean) this.busy.getValue();
            // Only enabled when idle and there is text to send
            boolean enabled = !isBusy && ((String) this.text.getValue()).length() > 0;
            // The checks are combined with a non-short-circuit OR so every changed call runs and
            // records its value. text, draft, sending and busy are not checked, because the task
            // holds the MutableState objects themselves.
            boolean compactChanged = composer.changed(this.compact);
            boolean scopeChanged = compactChanged | composer.changedInstance(this.scope);
            boolean actionChanged = scopeChanged | composer.changedInstance(this.onAction);
            boolean anyChanged = actionChanged | composer.changed(this.onClick);
            Object cached = composer.rememberedValue();
            // A new task is built and stored when any checked input changed, or when the slot
            // still holds the marker value compared against here. Otherwise the earlier task is
            // reused.
            if (anyChanged || cached == s0.n_2.a) {
                Object multiActionTask = new MultiActionTask(this.scope, this.onClick, this.onAction, this.text, this.draft, this.sending, this.busy, this.compact);
                composer.updateRememberedValue(multiActionTask);
                cached = multiActionTask;
            }
            p0.s2_2.g((Function0) cached, null, enabled, null, null, null, MediaFileHelper.sendIcon, composer, 805306368, 506);
            unit = kotlin.Unit.INSTANCE;
        } else {
            composer.skipToGroupEnd();
            unit = kotlin.Unit.INSTANCE;
        }
        return unit;
    }
}
