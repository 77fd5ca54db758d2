/*
 * Supplies values and actions for ZenverenApp by kind. Some kinds build objects: the update
 * installer, the nearby scanner and locator, and MutableStateFlows read from preferences. Some
 * answer yes/no questions about calls, nearby location and screenshots. The rest start work
 * through the call managers, the app scope or the pairing manager. Each invoke does its work
 * again, and nothing is cached here. PermissionCheckTask uses kinds 13 to 16 as the dialog actions
 * for video calls.
 */
package app.zenveren.ui;

import android.content.Context;

import app.call.CallManager;
import app.call.CallStatus;
import app.call.CallUiState;
import app.call.CallSession;
import app.call.GroupCallState;
import app.zenveren.ZenverenApp;
import app.zenveren.installer.UpdateInstaller;
import app.zenveren.net.ApiClientFactory;
import app.zenveren.net.ConnectionState;
import app.zenveren.net.SocketClient;
import app.zenveren.pairing.AppRoutine;
import app.zenveren.pairing.PairingManager;

import zenveren.nearby.NearbyLocator;
import zenveren.nearby.NearbyScanner;

public final class StartupTask implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final ZenverenApp app;

    public StartupTask(ZenverenApp app, int kind) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ZenverenApp app = this.app;
                // A new OkHttpClient is built from ApiClientFactory.createClient() on each call,
                // so every installer gets its own client.
                return new UpdateInstaller(app,
                        new okhttp3.OkHttpClient(ApiClientFactory.INSTANCE.createClient()));
            }
            case 1: {
                ZenverenApp app = this.app;
                // getAllowScreenshotsState holds a StateFlow, so its value is read twice: first
                // the flow, then the Boolean inside it.
                return Boolean.valueOf(
                        (Boolean) ((kotlinx.coroutines.flow.StateFlow) app.getAllowScreenshotsState()
                                .getValue()).getValue());
            }
            case 2: {
                ZenverenApp app = this.app;
                boolean active = true;
                kotlinx.coroutines.Job locationJob;
                // True only when nearby is enabled and the locator has a non-null, active
                // locationJob. The locator is read only after the enabled check passes, and being
                // enabled with a null or finished job gives false.
                if (!((Boolean) ((kotlinx.coroutines.flow.StateFlow) app.getNearbyEnabledState()
                        .getValue()).getValue()).booleanValue()
                        || (locationJob = ((NearbyLocator) app.getNearbyLocatorState().getValue()).locationJob) == null
                        || !locationJob.isActive()) {
                    active = false;
                }
                return Boolean.valueOf(active);
            }
            case 3: {
                ZenverenApp app = this.app;
                // Kinds 3 and 4 report true for any phase other than IDLE, of the group call and
                // of the CallManager call respectively.
                return Boolean.valueOf(((GroupCallState) app.groupCallManager().getCallState()
                        .getValue()).getPhase() != CallStatus.IDLE);
            }
            case 4: {
                ZenverenApp app = this.app;
                return Boolean.valueOf(((CallUiState) app.callManager().getPublicState()
                        .getValue()).getPhase() != CallStatus.IDLE);
            }
            case 5: {
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                ZenverenApp app = this.app;
                // When the socket is ONLINE nothing happens. Otherwise the signal channel gets a
                // Unit, the current WebSocket, if any, is cancelled, and the chat repository scope
                // is reset, in that order.
                if (app.socket().getPublicState().getValue() != ConnectionState.ONLINE) {
                    SocketClient socketClient = app.socket();
                    // trySendBlocking can block the calling thread until the channel accepts the
                    // Unit or is closed.
                    kotlinx.coroutines.channels.ChannelsKt.trySendBlocking(socketClient.getSignalChannel(), unit);
                    okhttp3.WebSocket cancelAction = socketClient.session;
                    if (cancelAction != null) {
                        cancelAction.cancel();
                    }
                    app.chatRepository().resetScope();
                }
                return unit;
            }
            case 6: {
                ZenverenApp app = this.app;
                kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // CacheCleanupTask kind 1 clears the chat session. It is passed with the IO
                // dispatcher and 2, unlike the other calls here, which pass null and 3.
                cd.y_2.w(app.getAppScope(), kotlinx.coroutines.Dispatchers.getIO(), null,
                        new CacheCleanupTask(app, null, 1), 2);
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                // Kinds 7 to 10 read the zenveren_ui file in private mode (0). The defaults are
                // allow_screenshots false, link_previews true, typing_indicators true and
                // nearby_enabled false.
                Context context = (Context) this.app;
                // Each of these kinds reads the preference once; the returned flow starts with
                // that value, and later writes to the file do not reach it.
                return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("allow_screenshots", false));
            }
            case 8: {
                Context context = (Context) this.app;
                return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("link_previews", true));
            }
            case 9: {
                Context context = (Context) this.app;
                return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("typing_indicators", true));
            }
            case 10: {
                Context context = (Context) this.app;
                return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(context
                        .getSharedPreferences("zenveren_ui", 0)
                        .getBoolean("nearby_enabled", false));
            }
            case 11: {
                ZenverenApp app = this.app;
                return new NearbyScanner(app, app.getAppScope());
            }
            case 12: {
                ZenverenApp app = this.app;
                return new NearbyLocator(app,
                        app.chatRepository(), app.getAppScope(),
                        app.getRelay());
            }
            // Kinds 13 and 14 run the same group call routine, and kinds 15 and 16 run the same
            // CallManager routine, matching the non-video branches of PermissionCheckTask.
            case 13: {
                CallSession groupCallManager = this.app.groupCallManager();
                cd.y_2.w(groupCallManager.getCallScope(), null, null,
                        new a0.i1_2(groupCallManager, null, 5), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 14: {
                CallSession groupCallManager = this.app.groupCallManager();
                cd.y_2.w(groupCallManager.getCallScope(), null, null,
                        new a0.i1_2(groupCallManager, null, 5), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 15: {
                CallManager callManager = this.app.callManager();
                cd.y_2.w(callManager.getScope(), null, null,
                        new androidx.lifecycle.h0_2(callManager, null), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 16: {
                CallManager callManager = this.app.callManager();
                cd.y_2.w(callManager.getScope(), null, null,
                        new androidx.lifecycle.h0_2(callManager, null), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 17: {
                ZenverenApp app = this.app;
                // Passes an AppRoutine made with 8 to cd.y_2.w in the app scope.
                cd.y_2.w(app.getAppScope(), null, null,
                        new AppRoutine(app, null, 8), 3);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ZenverenApp app = this.app;
                PairingManager pairingManager = app.pairingManager();
                // Any kind from 18 up lands here. If sessionsFlow holds true, the locked flow is
                // set to TRUE; if it holds false nothing changes, and this branch never sets
                // locked back to false.
                if (((Boolean) pairingManager.sessionsFlow.getValue())
                        .booleanValue()) {
                    kotlinx.coroutines.flow.MutableStateFlow busyFlow = pairingManager.getLocked();
                    Boolean busy = Boolean.TRUE;
                    // getClass throws NullPointerException if getLocked returned null.
                    busyFlow.getClass();
                    busyFlow.setValue(busy);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
