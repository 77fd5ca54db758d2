package app.zenveren.ui3;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * After a day is picked, asks for the time (24-hour clock, starting at the preselected time) and reports both
 * through TimeSetListener.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Context context;
    public final Calendar calendar;
    public final kotlin.jvm.functions.Function1 onDateSelected;

    public DateSetListener(Context context, Calendar calendar, kotlin.jvm.functions.Function1 onDateSelected) {
        this.context = context;
        this.calendar = calendar;
        this.onDateSelected = onDateSelected;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        new TimePickerDialog(this.context, new TimeSetListener(this.onDateSelected, year, month, dayOfMonth),
                this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), true).show();
    }
}
