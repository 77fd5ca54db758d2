/*
 * Turns a time chosen in a time picker into epoch milliseconds on a date fixed at construction,
 * and passes that number to onTimePicked. Calendar.getInstance uses the device's default time
 * zone, so the same picked hour and minute give different millis in different zones.
 */
package app.zenveren.ui3;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final kotlin.jvm.functions.Function1 onTimePicked;
    public final int year;
    /**
     * This follows Calendar's zero-based month, so 0 means January and 11 means December.
     */
    public final int month;
    public final int day;

    public TimeSetListener(kotlin.jvm.functions.Function1 onTimePicked, int year, int month, int day) {
        this.onTimePicked = onTimePicked;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // A fresh instance starts at the current time, and all fields that matter are overwritten
        // below.
        Calendar calendar = Calendar.getInstance();
        // The seconds are forced to 0 here; only the milliseconds still hold the current value
        // until the next line.
        calendar.set(this.year, this.month, this.day, hourOfDay, minute, 0);
        // Clearing the milliseconds along with the seconds makes 9:30 exactly 09:30:00.000.
        calendar.set(Calendar.MILLISECOND, 0);
        // The value is boxed as a Long because Function1 takes an Object.
        Long millis = calendar.getTimeInMillis();
        this.onTimePicked.invoke(millis);
    }
}
