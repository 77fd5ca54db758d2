/*
 * Two click handlers for a call session that share one set of Compose states and a coroutine
 * scope. Each handler first resets the on-screen state and then launches a coroutine through
 * cd.y_2.w. Kind 0 starts an AppActionCoroutine, and kind 1 starts a PhotoLoadCoroutine that wraps
 * an UploadPhotoCoroutine.
 */
package app.zenveren.ui3;

import androidx.compose.runtime.MutableState;
import app.actions.AppActionCoroutine;
import app.zenveren.ZenverenApp;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class CallSessionActions implements Function0 {
    public final int kind;
    public final ZenverenApp app;
    public final MutableState isLoading;
    public final MutableState query;
    public final CoroutineScope scope;
    public final MutableState results;
    public final MutableState selected;

    /**
     * Both constructors take the same types in a different order, and that order alone fixes kind:
     * this one gives 0 and the one below gives 1.
     */
    public CallSessionActions(CoroutineScope scope, MutableState isLoading, MutableState query, MutableState results, ZenverenApp app, MutableState selected) {
        this.kind = 0;
        this.scope = scope;
        this.isLoading = isLoading;
        this.query = query;
        this.results = results;
        this.app = app;
        this.selected = selected;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // The states are reset before the coroutine is created, so when it starts it
                    // already sees loading off, the query marked busy and the results cleared.
                    this.isLoading.setValue(Boolean.FALSE);
                    MediaFileHelper.setBusy(this.query, true);
                    this.results.setValue(null);
                    AppActionCoroutine action = new AppActionCoroutine(this.app, this.selected, this.results, this.query, null, 14);
                    cd.y_2.w(this.scope, null, null, action, 3);
                    break;
                }
            default:
                {
                    // The upload coroutine is only built here and never launched on its own;
                    // PhotoLoadCoroutine receives it as its first argument.
                    UploadPhotoCoroutine uploadAction = new UploadPhotoCoroutine(this.app, null, this.isLoading, this.query);
                    MediaFileHelper.setUploadBusy(this.results, true);
                    this.selected.setValue(null);
                    PhotoLoadCoroutine photoAction = new PhotoLoadCoroutine(uploadAction, this.selected, this.results, null, 0);
                    cd.y_2.w(this.scope, null, null, photoAction, 3);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public CallSessionActions(ZenverenApp app, MutableState isLoading, MutableState query, CoroutineScope scope, MutableState results, MutableState selected) {
        this.kind = 1;
        this.app = app;
        this.isLoading = isLoading;
        this.query = query;
        this.scope = scope;
        this.results = results;
        this.selected = selected;
    }
}
