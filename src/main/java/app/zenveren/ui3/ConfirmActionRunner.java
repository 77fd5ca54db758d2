/*
 * Zero-argument action that forwards a stored MessageEntity to one of two handlers held in a
 * ModelBundle. Kind 0 invokes the bundle's second handler and every other kind invokes its first.
 * The action returns Unit either way.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;

public final class ConfirmActionRunner implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ModelBundle handlers;
    public final MessageEntity state;

    public ConfirmActionRunner(ModelBundle modelBundle, MessageEntity messageEntity, int i) {
        this.kind = i;
        this.handlers = modelBundle;
        this.state = messageEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.handlers.second.invoke(this.state);
                break;
            default:
                this.handlers.first.invoke(this.state);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
