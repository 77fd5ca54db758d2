/*
 * Zero-argument callbacks that update Compose MutableState holders, chosen by the int given at
 * construction. Some kinds reset state and record a chosen AddressInfo or ChatDeleteTarget in
 * target. Others clear target only while state is false, toggle a flag, or turn a Bitmap held in
 * state into a Rect for target. The two-argument constructor makes both fields refer to one
 * holder.
 */
package app.zenveren.ui3;

import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;

public final class StateAction implements kotlin.jvm.functions.Function0 {
    // Selects which state update this instance performs.
    public final int kind;

    public final MutableState target;

    public final MutableState state;

    /**
     * The first argument is stored as state, which is read or reset; the second is stored as
     * target, which receives the result.
     */
    public StateAction(MutableState state, MutableState mutableState, int i) {
        this.kind = i;
        this.state = state;
        this.target = mutableState;
    }

    /** Kinds 27 to 29 act on one state: the chat's group-call request (27 voice, 28 video) and the top bar's menu (29 opens it). */
    public StateAction(MutableState state, int i) {
        this(state, state, i);
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 27:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 28:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 29:
                this.state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            // Kinds 0, 8 and 9 behave the same: target becomes false only while state holds false,
            // and nothing changes when it is true. state must hold a non-null Boolean.
            case 0:
                if (!((Boolean) this.state.getValue()).booleanValue()) {
                    Boolean bool = Boolean.FALSE;
                    this.target.setValue(bool);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                target.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            // Kinds 2 to 6 reset state through ChatScreenKt.setFlag and then store an enum value
            // in target; they break rather than return, and end at the shared return at the
            // bottom.
            case 2:
                ChatScreenKt.setFlag(this.state, false);
                AddressInfo action = AddressInfo.REPORT;
                target.setValue(action);
                break;
            case 3:
                ChatScreenKt.setFlag(this.state, false);
                AddressInfo action2 = AddressInfo.BLOCK;
                target.setValue(action2);
                break;
            case 4:
                ChatScreenKt.setFlag(this.state, false);
                AddressInfo action3 = AddressInfo.DELETE;
                target.setValue(action3);
                break;
            case 5:
                ChatScreenKt.setFlag(this.state, false);
                ChatDeleteTarget filesOnly = ChatDeleteTarget.FILES;
                target.setValue(filesOnly);
                break;
            case 6:
                ChatScreenKt.setFlag(this.state, false);
                ChatDeleteTarget deleteAll = ChatDeleteTarget.ALL;
                target.setValue(deleteAll);
                break;
            case 7:
                // If state was true it becomes false and target is set to the empty string; if it
                // was false it becomes true and target is left unchanged.
                this.state.setValue(!((Boolean) this.state.getValue()).booleanValue());
                if (!((Boolean) this.state.getValue()).booleanValue()) {
                    target.setValue("");
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                if (!((Boolean) this.state.getValue()).booleanValue()) {
                    Boolean bool2 = Boolean.FALSE;
                    this.target.setValue(bool2);
                }
                return kotlin.Unit.INSTANCE;
            case 9:
                if (!((Boolean) this.state.getValue()).booleanValue()) {
                    Boolean bool3 = Boolean.FALSE;
                    this.target.setValue(bool3);
                }
                return kotlin.Unit.INSTANCE;
            case 10:
                BlurType type = BlurType.NONE;
                this.state.setValue(type);
                target.setValue(null);
                break;
            case 11:
                Bitmap bitmap = (Bitmap) this.state.getValue();
                // With no bitmap in state, nothing is written and target keeps its previous Rect.
                if (bitmap != null) {
                    // Width and height are packed as float bits into one long.
                    Rect bounds = EditorComposables.sizeToRect(((long) Float.floatToRawIntBits(bitmap.getWidth()) << 32) | (Float.floatToRawIntBits(bitmap.getHeight()) & 4294967295L), true);
                    this.target.setValue(bounds);
                }
                return kotlin.Unit.INSTANCE;
            // Any kind not listed, such as 12 or a negative value, takes this path, which differs
            // from kind 11 only in passing false to sizeToRect.
            default:
                Bitmap bitmap2 = (Bitmap) this.state.getValue();
                if (bitmap2 != null) {
                    Rect bounds2 = EditorComposables.sizeToRect(((long) Float.floatToRawIntBits(bitmap2.getWidth()) << 32) | (Float.floatToRawIntBits(bitmap2.getHeight()) & 4294967295L), false);
                    this.target.setValue(bounds2);
                }
                return kotlin.Unit.INSTANCE;
        }
        return kotlin.Unit.INSTANCE;
    }
}
