/*
 * Defers a CallComposables.CallScreen call for a group call. It stores the call state, the call
 * manager, the audio route state, a peer connection wrapper and the UI callbacks, and when invoked
 * with a Composer it passes all of them through. Both switch branches are identical, so kind has
 * no effect on the result. The changed flags are built from the constant 9 in both branches, the
 * trailing mask is 0, and the constructor's callerVar argument is not stored.
 */
package app.zenveren.ui3;

import app.call.AudioRouteState;
import app.call.GroupCallManager;
import app.call.GroupCallState;
import app.call.PeerConnectionWrapper;

public final class ScreenContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 onInvite;
    public final kotlin.jvm.functions.Function0 onInviteContacts;
    public final kotlin.jvm.functions.Function0 onSelectDevice;
    public final kotlin.jvm.functions.Function1 onClick;
    public final GroupCallManager repo;
    public final AudioRouteState source;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final GroupCallState navigator;
    public final kotlin.jvm.functions.Function0 onRequestMute;
    public final kotlin.jvm.functions.Function1 onDone;
    public final kotlin.jvm.functions.Function2 content;
    public final kotlin.jvm.functions.Function1 onBack;
    public final PeerConnectionWrapper store;

    /**
     * Parameter and field names do not line up: onStartStop goes into onClick, repo into content,
     * settingsLabel into onBack, logoRes into store, audioPlayer into repo, playAlert into source
     * and hideAlert into onDone.
     */
    public ScreenContent(GroupCallState state, kotlin.jvm.functions.Function0 onInvite, kotlin.jvm.functions.Function0 onInviteContacts, kotlin.jvm.functions.Function0 onSelectDevice, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onRequestMute, kotlin.jvm.functions.Function1 onStartStop, kotlin.jvm.functions.Function2 repo, kotlin.jvm.functions.Function1 settingsLabel, PeerConnectionWrapper logoRes, GroupCallManager audioPlayer, AudioRouteState playAlert, kotlin.jvm.functions.Function1 hideAlert, int callerVar, int kind) {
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
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composer;
        switch (kook) {
            case 0:
                        ((Integer) changed).getClass();
                        int callerVar = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(9);
                        // Arguments follow the constructor's parameter order, not the order the
                        // fields are declared in, so this list must keep that order when either
                        // side changes.
                        CallComposables.CallScreen(navigator, onInvite, onInviteContacts, onSelectDevice, onDismiss, onRequestMute, onClick, content, onBack, store, repo, source, onDone, composer2, callerVar, 0);
                        break;
            default:
                        ((Integer) changed).getClass();
                        int callerVar2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(9);
                        CallComposables.CallScreen(navigator, onInvite, onInviteContacts, onSelectDevice, onDismiss, onRequestMute, onClick, content, onBack, store, repo, source, onDone, composer2, callerVar2, 0);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
