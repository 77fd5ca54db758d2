package app.zenveren.ui;

import android.content.Context;

import app.call.CallManager;
import app.call.CallStatus;
import app.call.CallUiState;
import app.call.GroupCallManager2;
import app.call.GroupCallState;
import app.zenveren.ZenverenApp;
import app.zenveren.installer.UpdateInstaller;
import app.zenveren.net.ApiClientFactory;
import app.zenveren.net.CancelAction;
import app.zenveren.net.ConnectionStatus;
import app.zenveren.net.SocketClient;
import app.zenveren.pairing.AppRoutine;
import app.zenveren.pairing.PairingManager;

import zenveren.nearby.NearbyLocator;
import zenveren.nearby.NearbyScanner;

/**
 * A callable chosen by kind. Each kind reads app state, builds a component, or launches work, and
 * returns the result.
 */
public final class StartupTask implements rc.a_2 {
    public final int kind;
    public final ZenverenApp app;

    public StartupTask(ZenverenApp app, int kind) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final Object a() {
        // Kinds 0 to 17 pick a case below. Any other value, including negatives, runs the pairing
        // branch.
        switch (kind) {
            case 0: {
                ZenverenApp app = this.app;
                int id = ZenverenApp.ID;
                // Each call builds a new UpdateInstaller on a freshly created API client.
                return new UpdateInstaller(app,
                        new vd.v_2(ApiClientFactory.createClient()));
            }
            case 1: {
                ZenverenApp app = this.app;
                int id = ZenverenApp.ID;
                return Boolean.valueOf(
                        (Boolean) ((fd.u0_2) (fd.g0_2) app.screenshotsAllowed
                                .getValue()).getValue());
            }
            case 2: {
                ZenverenApp app = this.app;
                int id = ZenverenApp.ID;
                boolean active = true;
                cd.g1_2 locationJob;
                // True only if location is enabled, the locator has a non-null locationJob, and
                // locationJob.a() returns true. Any failing check gives false.
                if (!((Boolean) ((fd.u0_2) (fd.g0_2) app.locationEnabled
                        .getValue()).getValue()).booleanValue()
                        || (locationJob = ((NearbyLocator) app.nearbyLocator.getValue()).locationJob) == null
                        || !locationJob.a()) {
                    active = false;
                }
                return Boolean.valueOf(active);
            }
            case 3: {
                ZenverenApp app = this.app;
                int id = ZenverenApp.ID;
                // Any phase other than IDLE counts as an ongoing group call.
                return Boolean.valueOf(((GroupCallState) app.groupCallManager().callStateView
                        .getValue()).phase != CallStatus.IDLE);
            }
            case 4: {
                ZenverenApp app = this.app;
                int id = ZenverenApp.ID;
                // Any phase other than IDLE counts as an ongoing one-to-one call.
                return Boolean.valueOf(((CallUiState) app.callManager().publicState
                        .getValue()).phase != CallStatus.IDLE);
            }
            case 5: {
                dc.z_2 unit = dc.z_2.a;
                ZenverenApp app = this.app;
                int id = ZenverenApp.ID;
                // All of this happens only when the socket is not ONLINE. It signals the event
                // channel, cancels the session if there is one, and resets the chat scope.
                if (app.socketClient().publicState.getValue() != ConnectionStatus.ONLINE) {
                    SocketClient socketClient = app.socketClient();
                    socketClient.eventChannel.m(unit);
                    CancelAction cancelAction = socketClient.session;
                    // The cancel is skipped when no session is set.
                    if (cancelAction != null) {
                        cancelAction.cancel();
                    }
                    app.chatRepository().resetScope();
                }
                return unit;
            }
            case 6: {
                ZenverenApp app = this.app;
                jd.e_2 defaultDispatcher = cd.h0_2.a;
                // Launches CacheCleanupTask kind 1 on app.scope, which clears the chat session.
                cd.y_2.w(app.scope, jd.d_2.h, null,
                        new CacheCleanupTask(app, null, 1), 2);
                return dc.z_2.a;
            }
            case 7: {
                // Kinds 7 to 10 read the zenveren_ui file in private mode (0). The defaults are
                // allow_screenshots false, link_previews true, typing_indicators true and
                // nearby_enabled false.
                Context context = (Context) this.app;
                int id = ZenverenApp.ID;
                return fd.l0_2.b(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("allow_screenshots", false));
            }
            case 8: {
                Context context = (Context) this.app;
                int id = ZenverenApp.ID;
                return fd.l0_2.b(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("link_previews", true));
            }
            case 9: {
                Context context = (Context) this.app;
                int id = ZenverenApp.ID;
                return fd.l0_2.b(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("typing_indicators", true));
            }
            case 10: {
                Context context = (Context) this.app;
                int id = ZenverenApp.ID;
                return fd.l0_2.b(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("nearby_enabled", false));
            }
            case 11: {
                ZenverenApp app = this.app;
                // The scanner and the locator are both built on app.scope.
                return new NearbyScanner(app, app.scope);
            }
            case 12: {
                ZenverenApp app = this.app;
                int id = ZenverenApp.ID;
                // The locator gets the chat repository and a RelayClient of kind 0.
                return new NearbyLocator(app,
                        app.chatRepository(), app.scope,
                        new RelayClient(app, null, 0));
            }
            case 13: {
                // Kinds 13 and 14 launch the same group-call routine. PermissionCheckTask passes
                // them as the two dialog callbacks.
                GroupCallManager2 groupCallManager = this.app.groupCallManager();
                cd.y_2.w(groupCallManager.callScope, null, null,
                        new a0.i1_2(groupCallManager, null, 5), 3);
                return dc.z_2.a;
            }
            case 14: {
                GroupCallManager2 groupCallManager = this.app.groupCallManager();
                cd.y_2.w(groupCallManager.callScope, null, null,
                        new a0.i1_2(groupCallManager, null, 5), 3);
                return dc.z_2.a;
            }
            case 15: {
                // Kinds 15 and 16 launch the same CallManager routine. PermissionCheckTask passes
                // them as the two dialog callbacks.
                CallManager callManager = this.app.callManager();
                cd.y_2.w(callManager.scope, null, null,
                        new androidx.lifecycle.h0_2(callManager, null), 3);
                return dc.z_2.a;
            }
            case 16: {
                CallManager callManager = this.app.callManager();
                cd.y_2.w(callManager.scope, null, null,
                        new androidx.lifecycle.h0_2(callManager, null), 3);
                return dc.z_2.a;
            }
            case 17: {
                ZenverenApp app = this.app;
                // Starts AppRoutine kind 8 on app.scope.
                cd.y_2.w(app.scope, null, null,
                        new AppRoutine(app, null, 8), 3);
                return dc.z_2.a;
            }
            default: {
                ZenverenApp app = this.app;
                PairingManager pairingManager = app.pairing();
                // Pairing is marked busy only while sessionsFlow is true. Otherwise nothing
                // changes.
                if (((Boolean) pairingManager.sessionsFlow.getValue())
                        .booleanValue()) {
                    fd.u0_2 busyFlow = (fd.u0_2) pairingManager.busyFlow;
                    Boolean busy = Boolean.TRUE;
                    // getClass() here only forces a null check on busyFlow.
                    busyFlow.getClass();
                    busyFlow.i(null, busy);
                }
                return dc.z_2.a;
            }
        }
    }
}
