/*
 * Composable lambdas for the conversation search bar that share one ChatColors and a Boolean
 * searchVisible state. Kind 0 draws the search toggle icon, whose description follows
 * searchVisible. The other kind draws a clear icon with a cached action bound to searchVisible.
 * The static render passes its arguments unchanged to ChatComposablesKt.ValueTextField.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SearchBarContent implements Function2 {
    public final int kind;
    public final ChatColors searchState;
    public final MutableState searchVisible;

    public SearchBarContent(ChatColors searchState, MutableState searchVisible, int kind) {
        this.kind = kind;
        this.searchState = searchState;
        this.searchVisible = searchVisible;
    }

    /** The labelled search field in compiled form: ChatComposablesKt.ValueTextField with its default mask. */
    public static void render(String value, kotlin.jvm.functions.Function1 onValueChange, String label, androidx.compose.ui.Modifier modifier, boolean enabled, int maxLines, androidx.compose.foundation.text.KeyboardOptions keyboardOptions, Function2 leadingIcon, Function2 trailingIcon, androidx.compose.ui.text.input.VisualTransformation visualTransformation, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        // Every argument, the changed and defaults masks included, is forwarded as is, so callers
        // must supply the masks ValueTextField expects.
        ChatComposablesKt.ValueTextField(value, onValueChange, label, modifier, enabled, maxLines, keyboardOptions, leadingIcon, trailingIcon, visualTransformation, composer, changed, defaults);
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
                    // composer may skip the body; skipToGroupEnd then keeps the slot table in
                    // step.
                    if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        // searchVisible is read on each recomposition: true gives the description
                        // "Tutup pencarian" and false gives "Cari percakapan". The tint comes from
                        // searchState.onBar.
                        p0.f1_2.b(j7.f_2.x(), ((Boolean) this.searchVisible.getValue()).booleanValue() ? "Tutup pencarian" : "Cari percakapan", null, this.searchState.onBar, composer2, 0, 4);
                    } else {
                        composer2.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    int intValue = ((Number) flags).intValue();
                    if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        androidx.compose.ui.graphics.vector.ImageVector icon = aa.b_2.s();
                        long inkSoft = this.searchState.inkSoft;
                        androidx.compose.ui.Modifier modifier = androidx.compose.foundation.layout.d_2.k(e1.p_2.a, 20);
                        // The StateSetterAction is built only when the remembered slot holds
                        // s0.n_2.a, and it is then stored. No keys are checked, so later
                        // recompositions reuse the action bound to the first searchVisible
                        // instance.
                        Object cached = composer2.rememberedValue();
                        if (cached == s0.n_2.a) {
                            StateSetterAction stateSetterAction = new StateSetterAction(this.searchVisible, 21);
                            composer2.updateRememberedValue(stateSetterAction);
                            cached = stateSetterAction;
                        }
                        // The cached action goes into the modifier through
                        // androidx.compose.foundation.a_2.e. The value 48 is passed as the changed
                        // mask, and the tint is searchState.inkSoft.
                        p0.f1_2.b(icon, "Hapus pencarian", androidx.compose.foundation.a_2.e(modifier, false, null, null, (Function0) cached, 15), inkSoft, composer2, 48, 0);
                    } else {
                        composer2.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
