/*
 * Returns the stored Float on every call. Both variant branches unbox and rebox it, so the variant
 * never changes the result, and a null value throws a NullPointerException on invoke.
 */
package app.zenveren.ui3;

public final class FloatValueSupplier implements kotlin.jvm.functions.Function0 {
    public final Float value;

    public final int variant;

    public FloatValueSupplier(Float f, int i) {
        this.variant = i;
        this.value = f;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Float f = this.value;
                return Float.valueOf(f.floatValue());
            default:
                Float f2 = this.value;
                return Float.valueOf(f2.floatValue());
        }
    }
}
