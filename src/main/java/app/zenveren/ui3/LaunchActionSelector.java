package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

/**
 * Click action that starts a CacheActionJob in the captured scope and returns at once.
 */
public final class LaunchActionSelector implements rc.a_2 {
    public final String id;

    public final rc.a_2 action;

    public final cd.v_2 scope;

    public final ZenverenApp app;

    public final int variant;

    public LaunchActionSelector(cd.v_2 coroutineScope, ZenverenApp zenverenApp, String str, rc.a_2 action, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.app = zenverenApp;
        this.id = str;
        this.action = action;
    }

    @Override
    public final Object a() {
        // Variants 0 and 1 use modes 0 and 1, and every other variant uses mode 4. Modes 2 and 3
        // cannot be reached from here.
        switch (this.variant) {
            case 0:
                cd.y_2.w(this.scope, null, null, new CacheActionJob(this.app, this.id, this.action, null, 0), 3);
                return dc.z_2.a;
            case 1:
                cd.y_2.w(this.scope, null, null, new CacheActionJob(this.app, this.id, this.action, null, 1), 3);
                return dc.z_2.a;
            default:
                cd.y_2.w(this.scope, null, null, new CacheActionJob(this.app, this.id, this.action, null, 4), 3);
                return dc.z_2.a;
        }
    }
}
