package app.zenveren.ui3;

import app.call.AudioRouteState;
import app.call.GroupCallManager;
import app.call.GroupCallState;
import app.call.WebRtcCall;

/**
 * Recomposes CallScreen from captured state and callbacks. Both kind branches make the same call
 * with the constant 9, and the value of changed is never read.
 */
public final class ScreenContent implements rc.e_2 {
    public final int kind;
    public final rc.a_2 onInvite;
    public final rc.a_2 onInviteContacts;
    public final rc.a_2 onSelectDevice;
    public final rc.c_2 onClick;
    public final GroupCallManager repo;
    public final AudioRouteState source;
    public final rc.a_2 onDismiss;
    public final GroupCallState navigator;
    public final rc.a_2 onRequestMute;
    public final rc.c_2 onDone;
    public final rc.e_2 content;
    public final rc.c_2 onBack;
    public final WebRtcCall store;

    /**
     * Stored as follows: onStartStop to onClick, repo to content, settingsLabel to onBack, logoRes
     * to store, audioPlayer to repo, playAlert to source and hideAlert to onDone.
     */
    public ScreenContent(GroupCallState state, rc.a_2 onInvite, rc.a_2 onInviteContacts, rc.a_2 onSelectDevice, rc.a_2 onDismiss, rc.a_2 onRequestMute, rc.c_2 onStartStop, rc.e_2 repo, rc.c_2 settingsLabel, WebRtcCall logoRes, GroupCallManager audioPlayer, AudioRouteState playAlert, rc.c_2 hideAlert, int callerVar, int kind) {
        this.kind = kind;
        this.navigator = state;
        this.onInvite = onInvite;
        this.onInviteContacts = onInviteContacts;
        this.onSelectDevice = onSelectDevice;
        this.onDismiss = onDismiss;
        this.onRequestMute = onRequestMute;
        this.onClick = onStartStop;
        this.content = repo;
        this.onBack = settingsLabel;
        this.store = logoRes;
        this.repo = audioPlayer;
        this.source = playAlert;
        this.onDone = hideAlert;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kook = kind;
        s0.r_2 composer2 = (s0.r_2) composer;
        switch (kook) {
            case 0:
                        ((Integer) changed).getClass();
                        int callerVar = s0.b_2.y(9);
                        CallComposables.CallScreen(navigator, onInvite, onInviteContacts, onSelectDevice, onDismiss, onRequestMute, onClick, content, onBack, store, repo, source, onDone, composer2, callerVar);
                        break;
            default:
                        ((Integer) changed).getClass();
                        int callerVar2 = s0.b_2.y(9);
                        CallComposables.CallScreen(navigator, onInvite, onInviteContacts, onSelectDevice, onDismiss, onRequestMute, onClick, content, onBack, store, repo, source, onDone, composer2, callerVar2);
                        break;
        }
        return dc.z_2.a;
    }
}
