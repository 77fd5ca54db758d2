/*
 * Holds a byte array and a kind, and implements both operation interfaces nested in
 * FilterExceptions, so the same object can run as a void or a long operation. The void run covers
 * 27 listed kinds plus a default. Each passes data to one zkgroup type's static a or b method and
 * drops any result, so only exceptions or side effects of that method show. run_2 returns the long
 * from ServerPublicParams.a or ServerSecretParams.a. The method called decides which table kind is
 * read against.
 */
package app.melleria;

import org.signal.libsignal.internal.FilterExceptions;
import org.signal.libsignal.zkgroup.GenericServerPublicParams;
import org.signal.libsignal.zkgroup.GenericServerSecretParams;
import org.signal.libsignal.zkgroup.ServerPublicParams;
import org.signal.libsignal.zkgroup.ServerSecretParams;
import org.signal.libsignal.zkgroup.ZkCredentialKeyPair;
import org.signal.libsignal.zkgroup.ZkCredentialPublicKey;
import org.signal.libsignal.zkgroup.auth.AuthCredentialPresentation;
import org.signal.libsignal.zkgroup.auth.AuthCredentialWithPni;
import org.signal.libsignal.zkgroup.auth.AuthCredentialWithPniResponse;
import org.signal.libsignal.zkgroup.avatars.AvatarUploadCredential;
import org.signal.libsignal.zkgroup.avatars.AvatarUploadCredentialPresentation;
import org.signal.libsignal.zkgroup.avatars.AvatarUploadCredentialRequest;
import org.signal.libsignal.zkgroup.avatars.AvatarUploadCredentialRequestContext;
import org.signal.libsignal.zkgroup.avatars.AvatarUploadCredentialResponse;
import org.signal.libsignal.zkgroup.backups.BackupAuthCredential;
import org.signal.libsignal.zkgroup.backups.BackupAuthCredentialPresentation;
import org.signal.libsignal.zkgroup.backups.BackupAuthCredentialRequest;
import org.signal.libsignal.zkgroup.backups.BackupAuthCredentialRequestContext;
import org.signal.libsignal.zkgroup.backups.BackupAuthCredentialResponse;
import org.signal.libsignal.zkgroup.calllinks.CallLinkAuthCredential;
import org.signal.libsignal.zkgroup.calllinks.CallLinkAuthCredentialPresentation;
import org.signal.libsignal.zkgroup.calllinks.CallLinkAuthCredentialResponse;
import org.signal.libsignal.zkgroup.calllinks.CallLinkPublicParams;
import org.signal.libsignal.zkgroup.calllinks.CallLinkSecretParams;
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredential;
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredentialPresentation;
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredentialRequest;
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredentialRequestContext;
import org.signal.libsignal.zkgroup.calllinks.CreateCallLinkCredentialResponse;
import org.signal.libsignal.zkgroup.groups.GroupPublicParams;

/**
 * Passes data to one melleria type's static method, chosen by kind. The same instance serves both
 * the void and the long operation.
 */
public final class ZkParamsDeserializer implements FilterExceptions.ThrowingNativeVoidOperation, FilterExceptions.ThrowingNativeLongOperation {


    /**
     * Read by both run and run_2 with different meanings. For example, kind 2 picks
     * ServerPublicParams in run_2, but in run it has no case and falls to GroupPublicParams.
     */
    public final int kind;
    /**
     * Stored by reference, not copied, so changes made to the array before an operation runs are
     * what that operation sees.
     */
    public final byte[] data;

    public ZkParamsDeserializer(byte[] data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * Only kind 2 chooses ServerPublicParams. Every other value goes to ServerSecretParams, so
     * kind 0, kind 3 and kind 7 all make the same call here.
     */
    @Override
    public long run_2() {
        switch (kind) {
            case 2: {
                return ServerPublicParams.a(data);
            }
            default: {
                return ServerSecretParams.a(data);
            }
        }
    }

    /**
     * Kinds 2 and 3 have no case here. Like any value below 0 or above 28, they reach the default
     * GroupPublicParams call, so a kind meant for run_2 does not fail if it is passed to run.
     */
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                GenericServerPublicParams.a(data);
                break;
            }
            case 1: {
                GenericServerSecretParams.a(data);
                break;
            }
            case 4: {
                ZkCredentialKeyPair.a(data);
                break;
            }
            case 5: {
                ZkCredentialPublicKey.a(data);
                break;
            }
            case 6: {
                AuthCredentialPresentation.a(data);
                break;
            }
            case 7: {
                AuthCredentialWithPni.a(data);
                break;
            }
            case 8: {
                AuthCredentialWithPniResponse.a(data);
                break;
            }
            case 9: {
                AvatarUploadCredential.a(data);
                break;
            }
            // A few types are called through a static b instead of a, such as this one and the
            // kinds 12, 15, 19, 21, 23 and 24; keep the same letter when editing a case.
            case 10: {
                AvatarUploadCredentialPresentation.b(data);
                break;
            }
            case 11: {
                AvatarUploadCredentialRequest.a(data);
                break;
            }
            case 12: {
                AvatarUploadCredentialRequestContext.b(data);
                break;
            }
            case 13: {
                AvatarUploadCredentialResponse.a(data);
                break;
            }
            case 14: {
                BackupAuthCredential.a(data);
                break;
            }
            case 15: {
                BackupAuthCredentialPresentation.b(data);
                break;
            }
            case 16: {
                BackupAuthCredentialRequest.a(data);
                break;
            }
            case 17: {
                BackupAuthCredentialRequestContext.a(data);
                break;
            }
            case 18: {
                BackupAuthCredentialResponse.a(data);
                break;
            }
            case 19: {
                CallLinkAuthCredential.b(data);
                break;
            }
            case 20: {
                CallLinkAuthCredentialPresentation.a(data);
                break;
            }
            case 21: {
                CallLinkAuthCredentialResponse.b(data);
                break;
            }
            case 22: {
                CallLinkPublicParams.a(data);
                break;
            }
            case 23: {
                CallLinkSecretParams.b(data);
                break;
            }
            case 24: {
                CreateCallLinkCredential.b(data);
                break;
            }
            case 25: {
                CreateCallLinkCredentialPresentation.a(data);
                break;
            }
            case 26: {
                CreateCallLinkCredentialRequest.a(data);
                break;
            }
            case 27: {
                CreateCallLinkCredentialRequestContext.a(data);
                break;
            }
            case 28: {
                CreateCallLinkCredentialResponse.a(data);
                break;
            }
            default: {
                GroupPublicParams.a(data);
                break;
            }
        }
    }

}
