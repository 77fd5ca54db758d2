package app.zenveren.ui;

import java.io.File;

import app.zenveren.ZenverenApp;

/**
 * Kind 0 calls d() on the app database and then passes its e file to oc.k_2.M. Any other kind
 * clears the chat session.
 */
public final class CacheCleanupTask extends jc.i_2 implements
        rc.e_2 {
    public final int kind;
    public final ZenverenApp app;

    public CacheCleanupTask(ZenverenApp app, hc.c_2 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final hc.c_2 create(Object value, hc.c_2 continuation) {
        switch (kind) {
            case 0: {
                return new CacheCleanupTask(app, continuation, 0);
            }
            default: {
                return new CacheCleanupTask(app, continuation, 1);
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int kind = this.kind;
        cd.v_2 coroutineScope = (cd.v_2) scope;
        hc.c_2 continuation = (hc.c_2) completion;
        switch (kind) {
            case 0: {
                // Each invoke builds a new task of the same kind, runs its body once, and returns
                // dc.z_2.a without checking the body's result.
                CacheCleanupTask task = (CacheCleanupTask) create(coroutineScope, continuation);
                dc.z_2 unit = dc.z_2.a;
                task.invokeSuspend(unit);
                return unit;
            }
            default: {
                CacheCleanupTask task = (CacheCleanupTask) create(coroutineScope, continuation);
                dc.z_2 unit = dc.z_2.a;
                task.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        dc.z_2 unit = dc.z_2.a;
        ZenverenApp app = this.app;
        switch (kind) {
            case 0: {
                ic.a_2 suspended = ic.a_2.COROUTINE_SUSPENDED;
                f9.a_2.U(result);
                d2.h1_2 database = app.database();
                // d() runs before database.e is read and passed on; keep that order.
                database.d();
                oc.k_2.M((File) database.e);
                return unit;
            }
            default: {
                ic.a_2 suspended = ic.a_2.COROUTINE_SUSPENDED;
                f9.a_2.U(result);
                app.chatRepository().clearSession();
                return unit;
            }
        }
    }
}
