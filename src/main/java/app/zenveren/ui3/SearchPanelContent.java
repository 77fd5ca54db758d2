/*
 * Composable lambdas that draw a submit button (kind 0) or a save button (any other kind). Whether
 * the button is enabled comes from a Boolean state and one or two String states. Each branch
 * remembers a PinSubmitAction and rebuilds it only when the scope, callback or app instance
 * changes or the slot holds s0.n_2.a. The action and the enabled flag then go to p0.s2_2.g
 * together with MediaFileHelper's submit or save content.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import app.zenveren.ZenverenApp;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SearchPanelContent implements Function2 {
    public final int kind;
    public final CoroutineScope scope;
    public final Function1 callback;
    public final ZenverenApp app;
    public final MutableState queryState;
    public final MutableState resultState;
    public final MutableState loadingState;
    public final MutableState selectedState;

    public SearchPanelContent(int kind, ZenverenApp app, CoroutineScope scope, Function1 callback, MutableState queryState, MutableState resultState, MutableState loadingState, MutableState selectedState) {
        this.kind = kind;
        this.scope = scope;
        this.callback = callback;
        this.app = app;
        this.queryState = queryState;
        this.resultState = resultState;
        this.loadingState = loadingState;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        int i = this.kind;
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        switch (i) {
            case 0:
                {
                    int intValue = ((Number) flags).intValue();
                    // When the low two bits of flags equal 2, the first argument is false and the
                    // composer may skip the body and jump to the end of the group.
                    if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        boolean isPinned = false;
                        MutableState pinnedState = this.queryState;
                        boolean pinned = ((Boolean) pinnedState.getValue()).booleanValue();
                        MutableState archivedCountState = this.resultState;
                        MutableState archivedFlagState = this.loadingState;
                        // Enabled only when the Boolean in queryState is false and zc.m_2.x0
                        // returns false for both the resultState and loadingState strings. If any
                        // test fails, isPinned stays false.
                        if (!pinned && !zc.m_2.x0((String) archivedCountState.getValue()) && !zc.m_2.x0((String) archivedFlagState.getValue())) {
                            isPinned = true;
                        }
                        boolean rememberMark = composer2.changedInstance(this.scope);
                        Function1 pinnedUsernames = this.callback;
                        // The changed checks use the non-short-circuit | so every changed call
                        // runs on each recomposition; each call reads its own remembered slot, and
                        // skipping one would shift the slots the others read.
                        boolean scopeOrCallbackChanged = rememberMark | composer2.changed(pinnedUsernames);
                        ZenverenApp pinnedCount = this.app;
                        boolean anyChanged = scopeOrCallbackChanged | composer2.changedInstance(pinnedCount);
                        Object remembered = composer2.rememberedValue();
                        // The four MutableStates are not keys. The action keeps the state objects
                        // from when it was built, and it reads their current values through them.
                        if (anyChanged || remembered == s0.n_2.a) {
                            // The constructor receives the scope first, which differs from the
                            // int-first constructor used by the save branch below.
                            PinSubmitAction pinSubmitAction = new PinSubmitAction(this.scope, this.loadingState, this.selectedState, this.queryState, this.callback, this.app, this.resultState);
                            composer2.updateRememberedValue(pinSubmitAction);
                            remembered = pinSubmitAction;
                        }
                        p0.s2_2.g((Function0) remembered, null, isPinned, null, null, null, MediaFileHelper.submitButtonContent, composer2, 805306368, 506);
                        return Unit.INSTANCE;
                    }
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
            default:
                {
                    int intValue = ((Number) flags).intValue();
                    if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        boolean isPinned = false;
                        MutableState pinnedState = this.queryState;
                        boolean pinned = ((Boolean) pinnedState.getValue()).booleanValue();
                        MutableState archivedCountState = this.resultState;
                        // The save branch ignores loadingState for enabling: the button is on when
                        // the Boolean is false and zc.m_2.x0 returns false for the resultState
                        // string.
                        if (!pinned && !zc.m_2.x0((String) archivedCountState.getValue())) {
                            isPinned = true;
                        }
                        boolean rememberMark = composer2.changedInstance(this.scope);
                        Function1 pinnedUsernames = this.callback;
                        boolean scopeOrCallbackChanged = rememberMark | composer2.changed(pinnedUsernames);
                        ZenverenApp pinnedCount = this.app;
                        boolean anyChanged = scopeOrCallbackChanged | composer2.changedInstance(pinnedCount);
                        Object remembered = composer2.rememberedValue();
                        if (anyChanged || remembered == s0.n_2.a) {
                            // The leading 2 and the argument order select a different
                            // PinSubmitAction constructor from the submit branch, so the two
                            // buttons get different actions.
                            PinSubmitAction pinSubmitAction = new PinSubmitAction(2, this.app, this.scope, this.callback, this.queryState, this.loadingState, this.resultState, this.selectedState);
                            composer2.updateRememberedValue(pinSubmitAction);
                            remembered = pinSubmitAction;
                        }
                        p0.s2_2.g((Function0) remembered, null, isPinned, null, null, null, MediaFileHelper.saveButtonContent, composer2, 805306368, 506);
                        return Unit.INSTANCE;
                    }
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
        }
    }
}
