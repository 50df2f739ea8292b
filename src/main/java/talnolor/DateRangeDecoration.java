/*
 * Draws bands behind the selected date ranges in a year grid. For each range with both ends set,
 * each end's year becomes an adapter position by subtracting the year held in
 * yearAdapter.materialCalendar.h.e.g. Each grid row from the start row to the end row then gets
 * one rectangle. The rectangle starts at the middle of the start cell on the first row and at the
 * left edge on other rows. It ends at the middle of the end cell on the last row and at the right
 * edge on other rows. Two calendars are kept as fields and reused for every range.
 */
package talnolor;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Collection;

public final class DateRangeDecoration extends RecyclerView.ItemDecoration {

    public final com.google.android.material.datepicker.c materialCalendar;
    /**
     * Both calendars are overwritten for each range in onDraw, so drawing needs no new calendar
     * objects.
     */
    public final Calendar startCalendar = CalendarUtils.getCalendar(null);
    public final Calendar endCalendar = CalendarUtils.getCalendar(null);

    public DateRangeDecoration(com.google.android.material.datepicker.c materialCalendar) {
        super();
        this.materialCalendar = materialCalendar;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Nothing is drawn unless recyclerView.p is a YearAdapter and q_2 is a GridLayoutManager.
        if (
                !(recyclerView.p instanceof YearAdapter) ||
                        !(recyclerView.q_2 instanceof GridLayoutManager)
        ) {
            return;
        }

        YearAdapter yearAdapter = (YearAdapter) recyclerView.p;
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.q_2;
        Collection<Pair<Long, Long>> ranges = materialCalendar.g.h();

        for (Pair<Long, Long> range : ranges) {
            // A range with either end open is skipped, so no band appears until both ends are
            // chosen.
            if (range.first == null || range.second == null) {
                continue;
            }

            this.startCalendar.setTimeInMillis(range.first);
            this.endCalendar.setTimeInMillis(range.second);

            // The year difference is the adapter position. For example, with a base year of 2000,
            // the year 2004 maps to position 4.
            int startColumn = this.startCalendar.get(Calendar.YEAR) - yearAdapter.materialCalendar.h.e.g;
            int endColumn = this.endCalendar.get(Calendar.YEAR) - yearAdapter.materialCalendar.h.e.g;

            View firstView = layoutManager.L(startColumn);
            View lastView = layoutManager.L(endColumn);

            // Dividing by layoutManager.J gives the row index. With J of 3, positions 4 and 8 fall
            // in rows 1 and 2.
            int rowOfFirstChild = startColumn / layoutManager.J;
            int rowOfLastChild = endColumn / layoutManager.J;

            for (int row = rowOfFirstChild; row <= rowOfLastChild; row++) {
                // The first position of each row supplies that row's top and bottom. A row whose
                // view comes back null is skipped.
                final View rowReference = layoutManager.L(row *
                        layoutManager.J);
                if (rowReference != null) {
                    // The top inset is added and the bottom inset is subtracted, so the band sits
                    // inside the row.
                    int rowTop = rowReference.getTop() + this.materialCalendar.k.d.a.top;
                    int rowBottom = rowReference.getBottom() - this.materialCalendar.k.d.a.bottom;

                    // Continuing the example, row 1 runs from the middle of position 4 to the
                    // right edge, and row 2 runs from 0 to the middle of position 8.
                    int rowStart = row == rowOfFirstChild ? firstView.getLeft() +
                            (firstView.getWidth() / 2) : 0;
                    int rowEnd = row == rowOfLastChild ? lastView.getLeft() +
                            (lastView.getWidth() / 2) : recyclerView.getWidth();

                    canvas.drawRect(rowStart, rowTop, rowEnd, rowBottom, materialCalendar.k.h);
                }
            }
        }
    }
}
