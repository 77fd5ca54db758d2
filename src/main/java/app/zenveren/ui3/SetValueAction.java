package app.zenveren.ui3;

/**
 * Writes into target when invoked. Variants 0 and 1 store the message id String, and any other
 * variant stores the whole MessageEntity, so readers of target must expect the type that matches
 * the variant used.
 */
public final class SetValueAction implements rc.a_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final app.database.MessageEntity source;
    public final s0.x0_2 target;

    public SetValueAction(app.database.MessageEntity source, s0.x0_2 target, int variant) {
        this.variant = variant;
        this.source = source;
        this.target = target;
    }

    @Override
    public final Object a() {
        int variant = this.variant;
        dc.z_2 unit = dc.z_2.a;
        app.database.MessageEntity source = this.source;
        s0.x0_2 target = this.target;
        switch (variant) {
            case 0: {
                String id = source.id;
                z.d_2 shape = ChatScreenKt.cornerShape;
                target.setValue(id);
                return unit;
            }
            case 1: {
                String id = source.id;
                z.d_2 shape = ChatScreenKt.cornerShape;
                target.setValue(id);
                return unit;
            }
            default: {
                z.d_2 shape = ChatScreenKt.cornerShape;
                target.setValue(source);
                return unit;
            }
        }
    }
}
