/*
 * Zero-argument action with two bodies, chosen by which constructor built it. The Context
 * constructor (variant 1) opens a DatePickerDialog whose choice goes to a DateSetListener holding
 * the context, calendar and callback. The scope constructor (variant 0) passes a CallRecoveryTask
 * built from the app and time to cd.y_2.w with the scope. The context and onDateSelected fields
 * are typed Object because each holds a different type per variant.
 */
package app.zenveren.ui3;

public final class DatePickerAction implements kotlin.jvm.functions.Function0<Object> {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final Object context;
    public final long millis;
    public final Object onDateSelected;

    public DatePickerAction(android.content.Context context, long millis, kotlin.jvm.functions.Function1 onDateSelected) {
        this.variant = 1;
        this.context = context;
        this.millis = millis;
        this.onDateSelected = onDateSelected;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.context;
                app.zenveren.ZenverenApp app = (app.zenveren.ZenverenApp) this.onDateSelected;
                cd.y_2.w(scope, null, null, new app.call.CallRecoveryTask(app, this.millis, null, 7), 3);
                break;
            }
            default: {
                android.content.Context context = (android.content.Context) this.context;
                kotlin.jvm.functions.Function1 onDateSelected = (kotlin.jvm.functions.Function1) this.onDateSelected;
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                long millis = this.millis;
                // Preselect the date one hour after the given time.
                calendar.setTimeInMillis(3600000L + millis);
                android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, new DateSetListener(context, calendar, onDateSelected),
                        calendar.get(1), calendar.get(2), calendar.get(5));
                // Days before the original millis cannot be picked, while the preselection sits
                // one hour later.
                dialog.getDatePicker().setMinDate(millis);
                dialog.show();
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public DatePickerAction(kotlinx.coroutines.CoroutineScope context, app.zenveren.ZenverenApp onDateSelected, long millis) {
        this.variant = 0;
        this.context = context;
        this.onDateSelected = onDateSelected;
        this.millis = millis;
    }
}
