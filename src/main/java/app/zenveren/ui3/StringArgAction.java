package app.zenveren.ui3;

import core.Unit;
import functions.SuspendFunction;
import app.database.ContactEntity;

/**
 * Passes the contact's accountId to the callback. Both modes behave the same.
 */
public final class StringArgAction implements functions.Action {
    public final int mode;
    public final SuspendFunction callback;
    public final ContactEntity contact;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // accountId is read at call time, not at construction. A null contact throws a
                // NullPointerException here.
                this.callback.invoke(this.contact.accountId);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.contact.accountId);
                return Unit.INSTANCE;
        }
    }

    public StringArgAction(SuspendFunction suspendFunction, ContactEntity contactEntity, int i) {
        this.mode = i;
        this.callback = suspendFunction;
        this.contact = contactEntity;
    }
}
