/*
 * Adapts a one-argument callback into a no-argument action by passing it the captured contact's
 * account id; both mode values do the same.
 */
package app.zenveren.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.database.ContactEntity;

public final class StringArgAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final Function1 callback;
    public final ContactEntity contact;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The account id is read from the contact at each invoke, not at construction, and
                // the callback's result is discarded in favour of Unit.
                this.callback.invoke(this.contact.getAccountId());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.contact.getAccountId());
                return Unit.INSTANCE;
        }
    }

    public StringArgAction(Function1 suspendFunction, ContactEntity contactEntity, int i) {
        this.mode = i;
        this.callback = suspendFunction;
        this.contact = contactEntity;
    }
}
