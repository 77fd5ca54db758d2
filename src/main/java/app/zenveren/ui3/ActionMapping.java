/*
 * Builds, once when the class loads, an int table with one slot per EnableMode constant and
 * publishes it through the static field.
 */
package app.zenveren.ui3;

// Ordinal lookup table for switches over EnableMode.
public abstract class ActionMapping {
    public static final int[] $SwitchMap$app$zenveren$ui3$EnableMode;

    static {
        // Slots 0, 1 and 2 get 1, 2 and 3; a slot whose try block throws NoSuchFieldError stays 0.
        int[] map = new int[EnableMode.values().length];
        try {
            EnableMode mode = EnableMode.ENABLE;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EnableMode mode = EnableMode.ENABLE;
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            EnableMode mode = EnableMode.ENABLE;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$zenveren$ui3$EnableMode = map;
    }
}
