/*
 * Handles a click by taking the layout manager's position minus one and adding that many months to
 * a calendar copied from the data source. It passes the result to the picker as a CalendarMonth.
 */
package talnolor;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Calendar;

public final class MonthNavigationClickListener implements View.OnClickListener {
    public final com.google.android.material.datepicker.c picker;
    public final com.google.android.material.datepicker.g dataSource;

    public MonthNavigationClickListener(com.google.android.material.datepicker.c picker, com.google.android.material.datepicker.g dataSource) {
        this.picker = picker;
        this.dataSource = dataSource;
    }

    @Override
    public final void onClick(View view) {
        // one month back from the position reported by the layout manager
        int position = ((LinearLayoutManager) this.picker.m.q_2).h1()-1;
        // At the first position the value is -1, and the click does nothing.
        if (position >= 0) {
            com.google.android.material.datepicker.c picker = this.picker;
            Calendar calendar = CalendarUtils.copyOf(this.dataSource.d_3.e.e);
            // Field 2 is Calendar.MONTH. For example, a position of 3 moves a January base to
            // April.
            calendar.add(2, position);
            picker.i(new CalendarMonth(calendar));
        }
    }
}
