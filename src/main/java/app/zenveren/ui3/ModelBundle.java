/*
 * Holds two Function1 values, stored exactly as given: the primary one in first and the secondary
 * one in second.
 */
package app.zenveren.ui3;

public final class ModelBundle {
    public final kotlin.jvm.functions.Function1 first;
    public final kotlin.jvm.functions.Function1 second;

    public ModelBundle(kotlin.jvm.functions.Function1 primary, kotlin.jvm.functions.Function1 secondary) {
        this.first = primary;
        this.second = secondary;
    }
}
