/*
 * Resume point for ZenverenApp.runStartup; it carries the app and the outer continuation, and
 * resuming re-enters runStartup with itself.
 */
package app.zenveren.ui;

import app.zenveren.ZenverenApp;

public final class AppStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelBits;
    public final ZenverenApp app;

    public AppStartContinuation(ZenverenApp app, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.app = app;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The result is saved and the top bit of labelBits is set before re-entry, so runStartup
        // receives both through this same object.
        labelBits |= 0x80000000;
        return ZenverenApp.runStartup(app, this);
    }
}
