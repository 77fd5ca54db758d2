/*
 * Builds a fixed chat palette of packed colour longs, each through Color2.fromArgb, once when the
 * class initializes, then points a few role fields at palette entries. Other screens read the
 * fields directly, as ChatToolbarContent does with red, or through the two getters.
 */
package app.zenveren.ui3;

import app.kit.Color2;

public abstract class ChatColors2 {

    public static final int index;

    public static final long blue;

    public static final long accent;

    public static final long orange;

    public static final long darkOrange;

    public static final long rust;

    public static final long amber;

    public static final long brightOrange;

    public static final long red;

    public static final long maroon;

    public static final long green;

    public static final long white;

    public static final long nearBlack;

    public static final long accentColor;

    public static final long errorColor;

    public static final long onSurface;

    public static final long disabledColor;

    public static final long iconTint;

    static {
        index = 0;
        // Order matters here: the role fields below copy values assigned earlier in this block, so
        // each palette entry must be set before any role that reads it.
        blue = Color2.fromArgb(4279592384L);
        Color2.fromArgb(4285314815L);
        accent = Color2.fromArgb(4279310892L);
        orange = Color2.fromArgb(4294933018L);
        darkOrange = Color2.fromArgb(4290920716L);
        Color2.fromArgb(4293814814L);
        rust = Color2.fromArgb(4291381003L);
        amber = Color2.fromArgb(4294951438L);
        brightOrange = Color2.fromArgb(4294077213L);
        red = Color2.fromArgb(4291694886L);
        maroon = Color2.fromArgb(4286188054L);
        green = Color2.fromArgb(4278221389L);
        white = Color2.fromArgb(4294967295L);
        nearBlack = Color2.fromArgb(4279308561L);
        // Navy for ink and bars, the app orange on navy, a deeper orange that carries white text,
        // a dark orange container and the error red.
        accentColor = accent;
        errorColor = brightOrange;
        onSurface = darkOrange;
        // Of the role fields, only disabledColor gets its own fromArgb call instead of copying a
        // palette entry.
        disabledColor = Color2.fromArgb(4288295954L);
        iconTint = red;
    }

    public static long getAccentColor() {
        // Returns accent, the same value stored in accentColor.
        return accent;
    }

    public static long getWhite() {
        return white;
    }
}
