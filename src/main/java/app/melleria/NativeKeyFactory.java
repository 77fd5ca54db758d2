/*
 * Binds two byte arrays to a LongFunction. For a given native handle, kind 0 passes both arrays
 * and the handle to ServerSecretParams.c, and any other kind passes them to ECPublicKey.j. The
 * fields hold references to the caller's arrays, so changes made to those arrays before apply are
 * what gets passed.
 */
package app.melleria;

import java.util.function.LongFunction;

import org.signal.libsignal.protocol.ecc.ECPublicKey;
import org.signal.libsignal.zkgroup.ServerSecretParams;

public final class NativeKeyFactory implements LongFunction {


    public final int kind;
    public final byte[] primary;
    public final byte[] secondary;

    public NativeKeyFactory(byte[] primary, byte[] secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object apply(long nativeHandle) {
        switch (kind) {
            case 0: {
                return ServerSecretParams.c(primary, secondary, nativeHandle);
            }
            default: {
                return ECPublicKey.j(primary, secondary, nativeHandle);
            }
        }
    }
}
