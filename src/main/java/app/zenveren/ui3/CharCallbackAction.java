package app.zenveren.ui3;

/**
 * No-argument action that passes the stored char, boxed, to callback on every call.
 */
public final class CharCallbackAction implements rc.a_2 {
    public final rc.c_2 callback;
    public final char value;

    public CharCallbackAction(rc.c_2 callback, char c) {
        this.callback = callback;
        this.value = c;
    }

    @Override
    public final Object a() {
        Character ch = Character.valueOf(this.value);
        this.callback.invoke(ch);
        return dc.z_2.a;
    }
}
