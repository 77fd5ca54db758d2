/*
 * Groups four Compose state holders for a recording flow; composables that read them recompose
 * when a value is set.
 */
package app.zenveren.ui3;

import runtime.StateStore;

public final class RecordingState {

    /**
     * primary, secondary and tertiary start as null, so readers must handle null before a value
     * arrives; active starts false.
     */
    public final androidx.compose.runtime.MutableState primary = StateStore.mutableStateOf(null);

    public final androidx.compose.runtime.MutableState active = StateStore.mutableStateOf(Boolean.FALSE);

    public final androidx.compose.runtime.MutableState secondary;

    public final androidx.compose.runtime.MutableState tertiary;

    public RecordingState() {
        this.secondary = StateStore.mutableStateOf(null);
        this.tertiary = StateStore.mutableStateOf(null);
    }

    public final void setActive(boolean z) {
        this.active.setValue(Boolean.valueOf(z));
    }
}
