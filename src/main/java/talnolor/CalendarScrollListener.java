/*
 * Scroll listener for a month-by-month calendar list. While the list scrolls, it works out which
 * month is in view, stores it on the calendar view as the current month, and writes that month's
 * formatted date into the header button. When scrolling stops, it announces the header text for
 * accessibility.
 */
package talnolor;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

public final class CalendarScrollListener extends RecyclerView.r {
    public final com.google.android.material.datepicker.c calendarView;
    public final com.google.android.material.datepicker.g monthAdapter;
    public final MaterialButton headerButton;

    public CalendarScrollListener(com.google.android.material.datepicker.c calendarView,
            com.google.android.material.datepicker.g monthAdapter, MaterialButton headerButton) {
        this.calendarView = calendarView;
        this.monthAdapter = monthAdapter;
        this.headerButton = headerButton;
    }

    @Override
    public final void a(int newState, RecyclerView recyclerView) {
        // State 0 is RecyclerView's idle state, so the announcement comes only once the scroll has
        // settled.
        if (newState == 0) {
            recyclerView.announceForAccessibility(this.headerButton.getText());
        }
    }

    @Override
    public final void b(RecyclerView recyclerView, int dx, int dy) {
        // scrolling back uses the first visible month, scrolling forward the last one
        int position = dx < 0 ? ((LinearLayoutManager) this.calendarView.m.q_2).g1() : ((LinearLayoutManager) this.calendarView.m.q_2).h1();
        Calendar monthCalendar = CalendarUtils.dayCopy(this.monthAdapter.d_3.e.firstDay);
        // Field 2 is Calendar.MONTH, so this adds position months to the adapter's first day.
        // Calendar.add rolls into the next year: January plus 13 gives February of the following
        // year.
        monthCalendar.add(2, position);
        this.calendarView.i = new CalendarMonth(monthCalendar);
        TextView textView = this.headerButton;
        Calendar headerCalendar = CalendarUtils.dayCopy(this.monthAdapter.d_3.e.firstDay);
        headerCalendar.add(2, position);
        // Field 5 is Calendar.DAY_OF_MONTH, so the header is formatted from the first of the
        // month.
        headerCalendar.set(5, 1);
        Calendar dayCalendar = CalendarUtils.dayCopy(headerCalendar);
        dayCalendar.get(2);
        dayCalendar.get(1);
        dayCalendar.getMaximum(7);
        dayCalendar.getActualMaximum(5);
        dayCalendar.getTimeInMillis();
        String dateTime = DateUtils.formatDateTime(null, dayCalendar.getTimeInMillis(), 8228);
        textView.setText(dateTime);
    }
}
