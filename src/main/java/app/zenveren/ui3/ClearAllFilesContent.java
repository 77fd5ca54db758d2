/*
 * Supplies Compose content in one of two forms, fixed by which constructor was used. In kind 0 the
 * stored count goes to StorageScreenKt.StorageSummary. In kind 1 the count is passed with the
 * "Hapus semua file (" and ")" pieces to l.q_2.h, and the result goes to p0.f4_2.b. Compose calls
 * invoke with a composer and boxed change flags, and the method branches on kind on every call.
 */
package app.zenveren.ui3;

public final class ClearAllFilesContent implements kotlin.jvm.functions.Function2 {

    /**
     * Set only by the constructors, never changed later: 0 selects the StorageSummary branch, and
     * any other value selects the labelled branch.
     */
    public final int kind;
    public final int count;

    /**
     * The one-argument form always sets kind to 1, so invoke takes the default branch.
     */
    public ClearAllFilesContent(int count) {
        kind = 1;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedFlags = s0.b_2.y(1);
                    StorageScreenKt.StorageSummary(count, composer, updatedFlags);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // When the low two bits of changed equal 2, the caller reports no change, and
                    // unless bit 0 forces execution the composer may skip to the group end instead
                    // of emitting again.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        p0.f4_2.b(l.q_2.h(count, "Hapus semua file (", ")"), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 0, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    /**
     * The two-argument form always sets kind to 0, which routes invoke to StorageSummary; the
     * second argument is not stored.
     */
    public ClearAllFilesContent(int count, int marker) {
        kind = 0;
        this.count = count;
    }
}
