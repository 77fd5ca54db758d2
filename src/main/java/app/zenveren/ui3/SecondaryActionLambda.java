package app.zenveren.ui3;

public final class SecondaryActionLambda implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final String text;
    public final kotlin.jvm.functions.Function0 onAction;
    public final kotlin.jvm.functions.Function1 onResult;

    /**
     * marker is ignored. Kind 0 shows the mute-duration picker, and any other kind shows the
     * schedule picker.
     */
    public SecondaryActionLambda(String text, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function1 onResult, int marker, int kind) {
        this.kind = kind;
        this.text = text;
        this.onAction = onAction;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        // The cast and unboxing run before the switch, so a bad argument fails for every kind.
        // Both branches pass the fixed flag 49.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                {
                    int updatedFlags = s0.b_2.y(49);
                    ContactDialogs.showMuteDurationPicker(text, onAction, onResult, composer, updatedFlags);
                    break;
                }
            default:
                {
                    int updatedFlags = s0.b_2.y(49);
                    ScheduleUi.SchedulePicker(text, onAction, onResult, composer, updatedFlags);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
