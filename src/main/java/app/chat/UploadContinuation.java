package app.chat;

/**
 * Saves two strings for uploadMedia; its five leading arguments are all null when it is re-entered
 * from here.
 */
public final class UploadContinuation extends jc.c_2 {
    public String L$0;
    public String L$1;
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public UploadContinuation(ChatAccount ChatAccount, jc.c_2 continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadMedia(null, null, null, null, null, this);
    }
}
