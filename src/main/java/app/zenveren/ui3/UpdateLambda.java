/*
 * Re-invokes one of three composables with the arguments captured at construction; the constructor
 * used fixes the mode. Mode 0 calls CallScreenKt.ToggleButton, mode 1 calls
 * CallComposables.ParticipantTile, and mode 2 calls CallComposables.VideoView. The Object fields
 * are cast back per mode, so each constructor's parameter types define what its matching branch
 * may assume.
 */
package app.zenveren.ui3;

import app.call.GroupCallManager;
import app.call.GroupCallPeer;
import app.call.PeerConnectionWrapper;
import kotlin.Unit;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class UpdateLambda implements Function2 {
    public final int mode;
    /**
     * arg1 to arg3 change meaning by mode: icon, label and action in mode 0; peer, connection and
     * manager in mode 1; connection and two callbacks in mode 2.
     */
    public final Object arg1;
    public final boolean flag;
    public final Object arg2;
    public final Object arg3;
    public final int changedBits;

    public UpdateLambda(ImageVector arg1, String arg2, boolean flag, Function0 arg3, int changedBits) {
        this.mode = 0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flag = flag;
        this.arg3 = arg3;
        this.changedBits = changedBits;
    }

    public UpdateLambda(GroupCallPeer arg1, boolean flag, PeerConnectionWrapper arg2, GroupCallManager arg3, int changedBits) {
        this.mode = 1;
        this.arg1 = arg1;
        this.flag = flag;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.changedBits = changedBits;
    }

    public UpdateLambda(PeerConnectionWrapper arg1, Function1 arg2, Function1 arg3, boolean flag, int changedBits) {
        this.mode = 2;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.flag = flag;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (mode) {
            case 0: {
                ImageVector arg1 = (ImageVector) this.arg1;
                String arg2 = (String) this.arg2;
                Function0 arg3 = (Function0) this.arg3;
                Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                // Setting bit 1 before updateChangedFlags marks the call as forced, so the
                // restarted composable runs instead of being skipped; each branch repeats this
                // step.
                int bits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                CallScreenKt.ToggleButton(arg1, arg2, this.flag, arg3, composer, bits);
                break;
            }
            case 1: {
                GroupCallPeer peer = (GroupCallPeer) this.arg1;
                PeerConnectionWrapper call = (PeerConnectionWrapper) this.arg2;
                GroupCallManager manager = (GroupCallManager) this.arg3;
                Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                int bits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // flag goes second here, third to ToggleButton and fourth to VideoView, following
                // each composable's parameter order.
                CallComposables.ParticipantTile(peer, this.flag, call, manager, composer, bits);
                break;
            }
            default: {
                PeerConnectionWrapper call = (PeerConnectionWrapper) this.arg1;
                Function1 arg2 = (Function1) this.arg2;
                Function1 arg3 = (Function1) this.arg3;
                Composer composer = (Composer) o;
                ((Integer) o2).intValue();
                int bits = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                CallComposables.VideoView(call, arg2, arg3, this.flag, composer, bits);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
