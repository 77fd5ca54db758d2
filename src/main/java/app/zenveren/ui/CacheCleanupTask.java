/*
 * Coroutine body with two variants chosen by kind. create builds a fresh task for the same app,
 * with any non-zero kind becoming 1, and invoke makes that copy and runs its invokeSuspend
 * straight away with Unit. Neither variant suspends, so invoke returns Unit once the work is done.
 * StartupTask kind 6 hands a kind 1 task to cd.y_2.w together with the IO dispatcher.
 */
package app.zenveren.ui;

import app.zenveren.ZenverenApp;

/**
 * Kind 0 closes the app database and then deletes its file. Any other kind
 * clears the chat session.
 */
public final class CacheCleanupTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements
        kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final ZenverenApp app;

    public CacheCleanupTask(ZenverenApp app, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is not used; only app and kind carry over to the new task.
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
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        switch (kind) {
            case 0: {
                // The scope only reaches create, where it is ignored, and the result passed in is
                // Unit, so throwOnFailure does not throw on this path.
                CacheCleanupTask task = (CacheCleanupTask) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
            default: {
                CacheCleanupTask task = (CacheCleanupTask) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ZenverenApp app = this.app;
        switch (kind) {
            case 0: {
                Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // throwOnFailure rethrows if the task was resumed with a failed result, before any
                // cleanup starts.
                kotlin.ResultKt.throwOnFailure(result);
                app.zenveren.data.AppDatabase database = app.database();
                // The database is closed before its file is deleted; keep that order.
                database.close();
                // The boolean from deleteRecursively is not checked; the task returns Unit either
                // way.
                kotlin.io.FilesKt.deleteRecursively(app.getDatabasePath("zenveren.db"));
                return unit;
            }
            default: {
                Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);
                app.chatRepository().clearSession();
                return unit;
            }
        }
    }
}
