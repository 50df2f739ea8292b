/*
 * RecyclerView adapter listing years for a MaterialCalendar. The row count and the first year come
 * from calendar fields, each row is a TextView showing one year, and a click passes that year to
 * YearClickListener. Each row is styled as a selected, current or plain year.
 */
package talnolor;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public final class YearAdapter extends RecyclerView.Adapter {
    public final MaterialCalendar<?> materialCalendar;

    public YearAdapter(MaterialCalendar<?> materialDatePicker) {
        materialCalendar = materialDatePicker;
    }

    @Override
    public final int getItemCount() {
        return materialCalendar.h.i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YearViewHolder yearviewholder = (YearViewHolder) holder;
        // Rows map to consecutive years: with a first year Y, position 3 shows Y + 3.
        int year = materialCalendar.h.e.g + position;
        String yearFormat = yearviewholder.yearText.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        yearviewholder.yearText.setText(String.format(Locale.getDefault(), "%d", year));
        // The accessibility text fills the year into the navigate-to-year string resource.
        yearviewholder.yearText.setContentDescription(String.format(yearFormat, year));
        CalendarStyles calendarstyle = materialCalendar.k;
        Calendar cal = UtcCalendars.getTodayCalendar();
        CalendarItemStyleSpec calendaritemstyle;
        // Field 1 is Calendar.YEAR, so this compares today's year with the row's year.
        if (cal.get(1) == year) {
            calendaritemstyle = calendarstyle.todayYear;
        } else {
            calendaritemstyle = calendarstyle.year;
        }

        // This check runs after the today test, so a selected year wins over the today style; cal
        // is reused for each selected time.
        Iterator<Long> years = materialCalendar.g.w().iterator();
        while (years.hasNext()) {
            cal.setTimeInMillis((long) years.next());
            if (cal.get(1) == year) {
                calendaritemstyle = calendarstyle.selectedYear;
            }
        }

        calendaritemstyle.applyTo(yearviewholder.yearText);
        yearviewholder.yearText.setOnClickListener(new YearClickListener(this, year));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the inflated layout must be a TextView for this cast to succeed.
        return new YearViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_year, parent, false));
    }

    public static final class YearViewHolder extends RecyclerView.ViewHolder {
        public final TextView yearText;

        public YearViewHolder(TextView textview) {
            super(textview);
            yearText = textview;
        }
    }

}
