/*
 * Calls CallScreenKt.CallScreen again with the call UI state, five actions, two handlers, the
 * PeerConnectionWrapper and the audio route it was built with. Both kind branches make the same
 * call, so kind does not change behaviour, and the second invoke argument is ignored.
 */
package app.zenveren.ui3;

import app.call.AudioRouteState;
import app.call.CallUiState;
import app.call.PeerConnectionWrapper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class ToolbarContent implements Function2 {
    public final int kind;
    public final CallUiState uiState;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    public final Function1 firstHandler;
    public final PeerConnectionWrapper call;
    public final AudioRouteState audioRoute;
    public final Function1 secondHandler;

    /**
     * Parameters are stored under different names: webRtcCall becomes call, callPalette becomes
     * audioRoute, and i2 becomes kind, while i is not stored.
     */
    public ToolbarContent(CallUiState callUiState, Function0 action, Function0 action2, Function0 action3, Function0 action4, Function0 action5, Function1 handler, PeerConnectionWrapper webRtcCall, AudioRouteState callPalette, Function1 handler2, int i, int i2) {
        this.kind = i2;
        this.uiState = callUiState;
        this.firstAction = action;
        this.secondAction = action2;
        this.thirdAction = action3;
        this.fourthAction = action4;
        this.fifthAction = action5;
        this.firstHandler = handler;
        this.call = webRtcCall;
        this.audioRoute = callPalette;
        this.secondHandler = handler2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // The fixed 134217729 goes through updateChangedFlags on every call instead of
                // coming from obj2, so the flags passed are the same each time.
                int changed = RecomposeScopeImplKt.updateChangedFlags(134217729);
                // Arguments must follow CallScreen's parameter order: state, the five actions,
                // firstHandler, call, audioRoute, secondHandler, then the composer and the flags.
                CallScreenKt.CallScreen(this.uiState, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.firstHandler, this.call, this.audioRoute, this.secondHandler, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(134217729);
                CallScreenKt.CallScreen(this.uiState, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.firstHandler, this.call, this.audioRoute, this.secondHandler, composer2, changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
