/*
 * Each call builds a fresh ChatJob from the stored app and label, passes it with the stored scope
 * to cd.y_2.w, and then returns dc.z_2.a. Nothing is kept from earlier calls.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

public final class LaunchChatJobAction implements rc.a_2 {
    public final ZenverenApp app;
    public final cd.v_2 scope;
    public final int variant;
    public final String label;

    public LaunchChatJobAction(cd.v_2 coroutineScope, ZenverenApp zenverenApp, String label, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.app = zenverenApp;
        this.label = label;
    }

    @Override // rc.a_2
    public final Object a() {
        // Variant 0 gives the job a final argument of 1; every other variant gives 2.
        switch (this.variant) {
            case 0:
                cd.y_2.w(this.scope, null, null, new ChatJob(this.app, this.label, null, 1), 3);
                break;
            default:
                cd.y_2.w(this.scope, null, null, new ChatJob(this.app, this.label, null, 2), 3);
                break;
        }
        return dc.z_2.a;
    }
}
