package app.chat;

/**
 * Has no saved locals, so validateToken keeps nothing here but label and result.
 */
public final class ProcessContinuation extends jc.c_2 {
    public final ChatAccount this$0;
    public int label;
    public Object result;

    public ProcessContinuation(ChatAccount ChatAccount, jc.c_2 continuation) {
        super(continuation);
        this.this$0 = ChatAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.validateToken(null, this);
    }
}
