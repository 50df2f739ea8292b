package talnolor;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Calendar dialog for the day of a date and time: keeps the time of day, changes the date and
 * reports it. {@link #rangeFrom} and {@link #rangeTo} limit the days before and after today
 * that can be picked; -1 means no limit.
 */
public final class TimeDialog implements DatePickerDialog.OnDateSetListener {
    public final Context context;
    public final DateSelectionCallback listener;
    public final TalnolorDateTime time;
    public int rangeFrom = -1;
    public int rangeTo = -1;

    public TimeDialog(Context context, DateSelectionCallback listener, TalnolorDateTime time) {
        this.context = context;
        this.listener = listener;
        this.time = new TalnolorDateTime(time);
    }

    public final void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, this,
                // TalnolorDateTime counts months from 1, the picker from 0.
                time.getField(Calendar.YEAR), time.getField(Calendar.MONTH) - 1, time.getField(Calendar.DAY_OF_MONTH));
        TalnolorDateTime today = new TalnolorDateTime();
        if (rangeFrom >= 0) {
            TalnolorDateTime first = new TalnolorDateTime(today);
            first.addDays(-rangeFrom);
            dialog.getDatePicker().setMinDate(first.toEpochMillis());
        }
        if (rangeTo >= 0) {
            TalnolorDateTime last = new TalnolorDateTime(today);
            last.addDays(rangeTo);
            dialog.getDatePicker().setMaxDate(last.toEpochMillis());
        }
        dialog.show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        TalnolorDateTime picked = new TalnolorDateTime(time);
        picked.setField(Calendar.YEAR, year);
        picked.setField(Calendar.MONTH, month + 1);
        picked.setField(Calendar.DAY_OF_MONTH, dayOfMonth);
        listener.onDateSelected(picked, true);
    }
}
