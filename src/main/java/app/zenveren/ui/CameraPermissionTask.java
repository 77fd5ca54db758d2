package app.zenveren.ui;

import android.content.Context;
import android.graphics.Bitmap;

import app.database.IntegrationEntity;
import app.zenveren.ZenverenApp;
import app.zenveren.ui3.BlurType;
import app.zenveren.ui3.ChatScreenKt;
import app.zenveren.ui3.EditorComposables;
import app.zenveren.ui3.ScreenComposables;
import app.work.ChannelFactory;

/**
 * Each constructor fixes kind and decides what first to fifth hold. a() casts those fields back by
 * kind, so a field filled by a different constructor fails its cast.
 */
public final class CameraPermissionTask implements rc.a_2 {
    public final int kind;
    public final s0.x0_2 stateA;
    public final Object first;
    public final Object second;
    public final Object third;
    public final s0.x0_2 stateB;
    public final s0.x0_2 stateC;
    public final Object fourth;
    public final Object fifth;

    public CameraPermissionTask(Context context, ZenverenApp app,
            String text, d.g_2 launcher,
            s0.x0_2 stateA, s0.x0_2 stateB,
            d.g_2 permissionLauncher, s0.x0_2 stateC) {
        // Kind 0: first is the context, second the launcher, third the permission launcher, fourth
        // the app and fifth the text.
        kind = 0;
        this.first = context;
        this.fourth = app;
        this.fifth = text;
        this.second = launcher;
        this.stateA = stateA;
        this.stateB = stateB;
        this.third = permissionLauncher;
        this.stateC = stateC;
    }

    public CameraPermissionTask(cd.v_2 scope,
            s0.x0_2 stateA, s0.x0_2 stateB,
            ZenverenApp app, IntegrationEntity integrationEntity,
            rc.a_2 onSuccess, rc.a_2 onFailure, s0.x0_2 stateC) {
        // Kind 2: first is the scope the work launches on, and second and third are the two
        // callbacks handed to that work.
        kind = 2;
        this.first = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.fourth = app;
        this.fifth = integrationEntity;
        this.second = onSuccess;
        this.third = onFailure;
        this.stateC = stateC;
    }

    public CameraPermissionTask(s0.x0_2 stateA, Context context,
            d.g_2 permissionLauncher, d.g_2 captureLauncher,
            d.g_2 replyLauncher, s0.x0_2 stateB,
            s0.x0_2 stateC, s0.x0_2 capturedTriggerState) {
        // Kind 1: first is the context, second to fourth are launchers, and fifth is the
        // captured-trigger state.
        kind = 1;
        this.stateA = stateA;
        this.first = context;
        this.second = permissionLauncher;
        this.third = captureLauncher;
        this.fourth = replyLauncher;
        this.stateB = stateB;
        this.stateC = stateC;
        this.fifth = capturedTriggerState;
    }

    public CameraPermissionTask(s0.x0_2 stateA, s0.x0_2 stateB,
            Bitmap bitmap, c1.t_2 firstConfig, c1.t_2 secondConfig,
            ec.k_2 collection, s0.c1_2 state,
            s0.x0_2 stateC) {
        // Kind 3: first is the bitmap, fourth and fifth are the two configs, second the collection
        // and third the state.
        kind = 3;
        this.stateA = stateA;
        this.stateB = stateB;
        this.first = bitmap;
        this.fourth = firstConfig;
        this.fifth = secondConfig;
        this.second = collection;
        this.third = state;
        this.stateC = stateC;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0: {
                Context context = (Context) first;
                // launchWithPermission gets the permission launcher and stateC, plus a follow-up
                // built from the context, app, text, launcher, stateA and stateB.
                ChannelFactory
                        .launchWithPermission(context, (d.g_2) third,
                                stateC, new b1.a_2(context,
                                        (ZenverenApp) fourth, (String) fifth,
                                        (d.g_2) second, stateA, stateB));
                return dc.z_2.a;
            }
            case 1: {
                Context context = (Context) first;
                final d.g_2 permissionLauncher = (d.g_2) second;
                final d.g_2 captureLauncher = (d.g_2) third;
                final d.g_2 replyLauncher = (d.g_2) fourth;
                final s0.x0_2 capturedTriggerState = (s0.x0_2) fifth;
                // stateA is set to false before either branch, so it ends false whether capture
                // starts or permission is requested.
                stateA.setValue(false);
                // A result of 0 starts capture at once with the flag false. Any other result
                // clears capturedTriggerState and requests CAMERA.
                if (i3.a_2.a(context, "android.permission.CAMERA")
                        == 0) {
                    ChatScreenKt.launchCameraCapture(context, captureLauncher,
                            replyLauncher, stateB, stateC, false);
                } else {
                    capturedTriggerState.setValue(false);
                    permissionLauncher.Z("android.permission.CAMERA");
                }
                return dc.z_2.a;
            }
            case 2: {
                // The toggle is set and stateB cleared before the launch, so the launched work
                // begins with a null stateB.
                ScreenComposables
                        .setToggleValue(stateA, true);
                stateB.setValue(null);
                cd.y_2.w(
                        (cd.v_2) first, null, null,
                        new e2.h3_2((ZenverenApp) fourth,
                                (IntegrationEntity) fifth, (rc.a_2) second,
                                (rc.a_2) third, stateC,
                                stateB,
                                stateA, null),
                        3);
                return dc.z_2.a;
            }
            default: {
                Bitmap bitmap = (Bitmap) first;
                c1.t_2 firstConfig = (c1.t_2) fourth;
                c1.t_2 secondConfig = (c1.t_2) fifth;
                ec.k_2 collection = (ec.k_2) second;
                s0.c1_2 state = (s0.c1_2) third;
                EditorComposables
                        .commitCropIfChanged(stateA, stateB, bitmap, firstConfig,
                                secondConfig, collection, state);
                // The blur resets to NONE after the crop commit is attempted, whether or not the
                // crop changed.
                stateC.setValue(BlurType.NONE);
                return dc.z_2.a;
            }
        }
    }
}
