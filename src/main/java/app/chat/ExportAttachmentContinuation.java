/*
 * Saves the ZenverenApp, Uri and File used by PublicAddressDns.exportAttachment while it is
 * suspended, and re-enters that method on resume.
 */
package app.chat;

import android.net.Uri;

import app.zenveren.ZenverenApp;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

// Saved state of the suspending PublicAddressDns.exportAttachment call.
public final class ExportAttachmentContinuation extends ContinuationImpl {
    public ZenverenApp L$0;
    public Uri L$1;
    public File L$2;
    public Object result;
    /**
     * The instance whose exportAttachment is re-entered; unlike the other Continuation classes
     * here it points at a PublicAddressDns, not a ChatAccount.
     */
    public final PublicAddressDns publicAddressDns;
    public int label;

    public ExportAttachmentContinuation(PublicAddressDns publicAddressDns, ContinuationImpl continuation) {
        super(continuation);
        this.publicAddressDns = publicAddressDns;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.publicAddressDns.exportAttachment(null, null, null, this);
    }
}
