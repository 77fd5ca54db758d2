/*
 * Runs one of two actions. Kind 0 first sets loading to false, then calls requestLocation if
 * i3.a_2.a returns 0 for either location permission name, and otherwise launches a request for
 * both. Kind 1 first sets loading to null, then writes a save_warned preference and starts saving
 * a message's file through DownloadHelper. Several fields are Object-typed or reused so that each
 * constructor can store its own objects, and invoke casts them back by kind.
 */
package app.zenveren.ui3;

import android.content.Context;

import app.database.MessageEntity;
import app.zenveren.ZenverenApp;
import location.LocationChecker;

public final class PermissionRequestAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableState loading, warned;
    public final kotlinx.coroutines.CoroutineScope callback;
    public final androidx.activity.result.ActivityResultLauncher scope;
    public final Context context;
    /**
     * Object-typed: kind 0 keeps a LocationChecker in app and a MutableState in state, while kind
     * 1 keeps a ZenverenApp in app and a MessageEntity in state.
     */
    public final Object state, app;

    public PermissionRequestAction(androidx.activity.result.ActivityResultLauncher view, androidx.compose.runtime.MutableState state, Context app, LocationChecker parser, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState messageDao, androidx.compose.runtime.MutableState processor) {
        kind = 0;
        this.scope = view;
        this.loading = state;
        this.context = app;
        this.app = parser;
        this.callback = scope;
        this.warned = messageDao;
        this.state = processor;
    }

    public PermissionRequestAction(Context app, MessageEntity messageEntity, androidx.compose.runtime.MutableState saving, androidx.activity.result.ActivityResultLauncher view, kotlinx.coroutines.CoroutineScope scope, ZenverenApp usecase, androidx.compose.runtime.MutableState messages) {
        kind = 1;
        this.context = app;
        this.state = messageEntity;
        this.loading = saving;
        this.scope = view;
        this.callback = scope;
        this.app = usecase;
        this.warned = messages;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                        LocationChecker parser = (LocationChecker) app;
                        androidx.compose.runtime.MutableState processor = (androidx.compose.runtime.MutableState) state;
                        loading.setValue(Boolean.FALSE);
                        String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                        // Requests the location as soon as one of the permissions is granted, else asks for them.
                        int index = 0;
                        while (true) {
                            // Reached only after both names returned nonzero, so the launch asks
                            // for both permissions together.
                            if (index >= 2) {
                                scope.launch(locationPermissions);
                                break;
                            }
                            String permission = locationPermissions[index];
                            // A result of 0 for either name ends the loop by calling
                            // requestLocation; for example, if the fine name returns nonzero and
                            // the coarse name 0, the call happens on the second pass.
                            if (i3.a_2.a(context, permission) == 0) {
                                ChatScreenKt.requestLocation(parser, callback, context, warned, processor);
                                break;
                            }
                            index++;
                        }
                        break;
            default:
                        MessageEntity messageEntity = (MessageEntity) state;
                        ZenverenApp usecase = (ZenverenApp) app;
                        loading.setValue(null);
                        // Mode 0 opens the private preferences file zenveren_ui, and apply writes
                        // save_warned asynchronously, before saveFile is started.
                        context.getSharedPreferences("zenveren_ui", 0).edit().putBoolean("save_warned", true).apply();
                        // The stored launcher is cast to ManagedActivityResultLauncher here, so
                        // the kind 1 constructor must be given that subtype.
                        DownloadHelper.INSTANCE.saveFile((androidx.activity.compose.ManagedActivityResultLauncher) scope, context, callback, usecase, warned, messageEntity);
                        break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
