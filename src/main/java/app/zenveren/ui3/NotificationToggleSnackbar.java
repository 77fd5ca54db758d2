/*
 * Composable content that shows an Indonesian label through p0.f4_2.b. The text asks to sound
 * notifications when sound is true and to mute them when it is false.
 */
package app.zenveren.ui3;

public final class NotificationToggleSnackbar implements kotlin.jvm.functions.Function2 {
    public final boolean sound;

    public NotificationToggleSnackbar(boolean sound) {
        this.sound = sound;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = (Integer) changedArg;
        // With changed = 2 the first argument is false and the second 0. When shouldExecute
        // returns false, skipToGroupEnd keeps the earlier text.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            p0.f4_2.b(sound ? "Bunyikan notifikasi" : "Senyapkan notifikasi", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
