package app.zenveren.ui3;

/**
 * Holds two values in final fields, each set once.
 */
public final class ModelBundle {
    public final t.o_2 primary;
    public final a0.t0_2 secondary;

    public ModelBundle(t.o_2 primary, a0.t0_2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
