/*
 * Maps a native handle to a value by making one libsignal native call, picked by kind, so a single
 * LongFunction class serves many getters, serializers and finalizers. The handle is passed
 * unchanged to the chosen call. Results differ in type from one kind to the next, so apply returns
 * a raw Object and each caller must cast it to the type its kind produces.
 */
package app.melleria;

import java.util.function.LongFunction;

import org.signal.libsignal.internal.Native;
import org.signal.libsignal.internal.NativeTesting;
import org.signal.libsignal.messagebackup.BackupJsonExporter;

public final class NativeGetterFunction implements LongFunction {


    /**
     * Picks the native call. It is set once in the constructor, so a given instance always makes
     * the same call.
     */
    public final int kind;

    public NativeGetterFunction(int kind) {

        this.kind = kind;
    }

    @Override
    public final Object apply(long nativeHandle) {
        switch (kind) {
            case 0: {
                return Native.ServerPublicParams_Serialize(nativeHandle);
            }
            case 1: {
                return Native.ServerPublicParams_GetEndorsementPublicKey(nativeHandle);
            }
            case 2: {
                return Native.ServerSecretParams_Serialize(nativeHandle);
            }
            case 3: {
                return Native.ServerSecretParams_GetPublicParams(nativeHandle);
            }
            case 4: {
                return Native.Aes256GcmEncryption_ComputeTag(nativeHandle);
            }
            case 5: {
                return Native.CryptographicHash_Finalize(nativeHandle);
            }
            case 6: {
                return Native.CryptographicMac_Finalize(nativeHandle);
            }
            case 7: {
                BackupJsonExporter.Companion companion = null;
                return companion.a(nativeHandle);
            }
            case 8: {
                return Native.MessageBackupKey_GetHmacKey(nativeHandle);
            }
            case 9: {
                return Native.MessageBackupKey_GetAesKey(nativeHandle);
            }
            case 10: {
                // This one case goes to NativeTesting instead of Native.
                return NativeTesting.TESTING_BridgedStringMap_dump_to_json(nativeHandle);
            }
            case 11: {
                return Native.ProtocolAddress_Name(nativeHandle);
            }
            case 12: {
                return Native.ValidatingMac_Finalize(nativeHandle);
            }
            case 13: {
                return Native.IncrementalMac_Finalize(nativeHandle);
            }
            case 14: {
                return Native.ServerCertificate_GetSerialized(nativeHandle);
            }
            case 15: {
                return Native.ServerCertificate_GetKey(nativeHandle);
            }
            case 16: {
                return Native.ECPublicKey_GetPublicKeyBytes(nativeHandle);
            }
            case 17: {
                return Native.ECPublicKey_Serialize(nativeHandle);
            }
            case 18: {
                return Native.KyberKeyPair_GetSecretKey(nativeHandle);
            }
            case 19: {
                return Native.KyberKeyPair_GetPublicKey(nativeHandle);
            }
            case 20: {
                return Native.DecryptionErrorMessage_GetRatchetKey(nativeHandle);
            }
            case 21: {
                // Unlike most cases, which read a part of the handle, this builds a new plaintext
                // content value from the decryption error message.
                return Native.PlaintextContent_FromDecryptionErrorMessage(nativeHandle);
            }
            case 22: {
                return Native.PreKeySignalMessage_GetBaseKey(nativeHandle);
            }
            case 23: {
                return Native.PreKeySignalMessage_GetSignalMessage(nativeHandle);
            }
            case 24: {
                return Native.PinHash_AccessKey(nativeHandle);
            }
            // Covers kind 25 and every value not listed above, negatives included, so an unknown
            // kind quietly returns the PinHash encryption key and does not throw.
            default: {
                return Native.PinHash_EncryptionKey(nativeHandle);
            }
        }
    }
}
