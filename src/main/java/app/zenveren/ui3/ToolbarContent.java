package app.zenveren.ui3;

import app.call.AudioRouteState;
import app.call.CallUiState;
import app.call.WebRtcCall;
import dc.Unit;
import rc.Function2;
import rc.a_2;
import rc.c_2;
import s0.b_2;
import s0.r_2;

/**
 * Both kinds make the same CallScreen call with the same arguments, so kind does not change what
 * is drawn. The constructor's first int is not stored, and callPalette is kept as audioRoute.
 */
public final class ToolbarContent implements Function2 {
    public final int kind;
    public final CallUiState uiState;
    public final a_2 firstAction;
    public final a_2 secondAction;
    public final a_2 thirdAction;
    public final a_2 fourthAction;
    public final a_2 fifthAction;
    public final c_2 firstHandler;
    public final WebRtcCall call;
    public final AudioRouteState audioRoute;
    public final c_2 secondHandler;

    public ToolbarContent(CallUiState callUiState, a_2 action, a_2 action2, a_2 action3, a_2 action4, a_2 action5, c_2 handler, WebRtcCall webRtcCall, AudioRouteState callPalette, c_2 handler2, int i, int i2) {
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
                r_2 composer = (r_2) obj;
                // The flag value is fixed and not derived from obj2, which is ignored.
                int changed = b_2.y(134217729);
                CallScreenKt.CallScreen(this.uiState, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.firstHandler, this.call, this.audioRoute, this.secondHandler, composer, changed);
                return Unit.a;
            }
            default: {
                r_2 composer2 = (r_2) obj;
                int changed2 = b_2.y(134217729);
                CallScreenKt.CallScreen(this.uiState, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.firstHandler, this.call, this.audioRoute, this.secondHandler, composer2, changed2);
                return Unit.a;
            }
        }
    }
}
