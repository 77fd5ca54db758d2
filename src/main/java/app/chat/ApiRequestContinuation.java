package app.chat;

import app.zenveren.net.LicenseResponse;

/**
 * Keeps processPendingUpdates's LicenseResponse, String and fd.u0_2 value across suspensions; the
 * method takes no other argument.
 */
public final class ApiRequestContinuation extends jc.c_2 {
    public LicenseResponse L$0;
    public String L$1;
    public fd.u0_2 L$2;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ApiRequestContinuation(ChatAccount ChatAccount, jc.c_2 continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.processPendingUpdates(this);
    }
}
