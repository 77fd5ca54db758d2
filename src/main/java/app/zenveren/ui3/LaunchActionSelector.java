/*
 * On every call, builds a new CacheActionJob from the stored app, id and action and passes it,
 * with the stored scope, to cd.y_2.w. Variant only picks the job's last int argument: 0 stays 0, 1
 * stays 1, and any other value becomes 4.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;

public final class LaunchActionSelector implements kotlin.jvm.functions.Function0 {
    public final String id;

    public final kotlin.jvm.functions.Function0 action;

    public final kotlinx.coroutines.CoroutineScope scope;

    public final ZenverenApp app;

    public final int variant;

    public LaunchActionSelector(kotlinx.coroutines.CoroutineScope coroutineScope, ZenverenApp zenverenApp, String str, kotlin.jvm.functions.Function0 action, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.app = zenverenApp;
        this.id = str;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // All three branches pass the same null, null and 3 around the job, so the job is
                // the only thing that differs.
                cd.y_2.w(this.scope, null, null, new CacheActionJob(this.app, this.id, this.action, null, 0), 3);
                return kotlin.Unit.INSTANCE;
            case 1:
                cd.y_2.w(this.scope, null, null, new CacheActionJob(this.app, this.id, this.action, null, 1), 3);
                return kotlin.Unit.INSTANCE;
            default:
                cd.y_2.w(this.scope, null, null, new CacheActionJob(this.app, this.id, this.action, null, 4), 3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
