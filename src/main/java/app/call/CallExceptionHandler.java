/*
 * Coroutine exception handler for call code, where kind picks how an uncaught failure is logged.
 * Kinds 0 and 1 hand the throwable to Helpers.logError under a call or group-call tag, kind 2 logs
 * only the exception's simple class name, and any other value drops it.
 */
package app.call;

import android.util.Log;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import app.util.Helpers;

/** {@link CoroutineExceptionHandler} untuk coroutine panggilan. */
public final class CallExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Selects the branch in handleException; values outside 0 to 2 make the handler silent.
     */
    public final int kind;

    public CallExceptionHandler(CoroutineContext.Key<?> key, int kind) {
        super(key);
        this.kind = kind;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        switch (kind) {
            case 0: {
                Helpers.logError("kesalahan panggilan: ", "ZenverenCall", exception);
                return;
            }
            case 1: {
                Helpers.logError("kesalahan panggilan grup: ", "ZenverenGroupCall", exception);
                return;
            }
            case 2: {
                // Only the simple class name is logged here, so the message and stack trace are
                // left out.
                String ex = exception.getClass().getSimpleName();
                Log.e("Zenveren", "kesalahan: ".concat(ex));
                return;
            }
            default:
                return;
        }
    }

    private void ignoreFailure(CoroutineContext context, Throwable throwable) {
    }
}
