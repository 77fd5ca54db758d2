package app.zenveren.ui3;

/**
 * Every branch sets the show flag to false before handing the launcher its input. Kind 0 passes
 * g.f_2.a and kind 1 g.g_2.a, while any other kind passes a match-all MIME array.
 */
public final class FilePickAction implements rc.a_2 {
    public final int kind;
    public final d.g_2 host;
    public final s0.x0_2 state;

    public FilePickAction(d.g_2 host2, s0.x0_2 show, int selector) {
        this.kind = selector;
        this.host = host2;
        this.state = show;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0:
                        this.state.setValue(Boolean.FALSE);
                        f.g_2 picker = f4.c_2.d(g.f_2.a);
                        this.host.Z(picker);
                        break;
            case 1:
                        this.state.setValue(Boolean.FALSE);
                        f.g_2 picker2 = f4.c_2.d(g.g_2.a);
                        this.host.Z(picker2);
                        break;
            default:
                        this.state.setValue(Boolean.FALSE);
                        String[] mimeTypes = {"*/*"};
                        this.host.Z(mimeTypes);
                        break;
        }
        return dc.z_2.a;
    }
}
