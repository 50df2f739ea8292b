/*
 * Lays out a DynamicDataGrid as a GridLayout with one TextView per non-null entry. entries is
 * indexed column first, entries[col][row], and each setDataGrid call removes the previous views
 * before building the new grid; a null grid leaves it empty.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.utils.WebContentUtils;

import talnolor.DynamicDataGrid;
import kotlin.collections.ArraysKt;

public class DynamicDataGridLayout extends GridLayout {

    public DynamicDataGrid dataGrid;

    public DynamicDataGridLayout(Context context) {
        super(context, null);
    }

    public void setDataGrid(DynamicDataGrid dataGrid) {
        this.dataGrid = dataGrid;

        removeAllViews();
        if (this.dataGrid != null) {
            // The column count is the number of arrays and the row count the first array's length:
            // three arrays of four strings give 3 columns and 4 rows.
            setColumnCount(this.dataGrid.entries.length);
            String[] rows = ArraysKt.firstOrNull(this.dataGrid.entries);
            setRowCount(rows == null ? 0 : rows.length);
            // Only as many rows as the first column holds are read, even when later columns are
            // longer.
            for (int row = 0; row < (ArraysKt.firstOrNull(this.dataGrid.entries) == null ? 0 : ArraysKt.firstOrNull(this.dataGrid.entries).length); ++row) {
                for (int col = 0; col < this.dataGrid.entries.length; ++col) {
                    String entry = null;
                    // Skips cells where a column has fewer rows than the first one; such cells,
                    // like null entries, stay empty.
                    if (col >= 0 && col < this.dataGrid.entries.length && row >= 0 && row < this.dataGrid.entries[col].length)
                        entry = this.dataGrid.entries[col][row];
                    if (entry != null) {
                        TextView view = new TextView(getContext());

                        view.setGravity(Gravity.LEFT | Gravity.TOP);
                        // Minimum width of 80 dp in pixels, e.g. 160 px at density 2.0.
                        view.setMinWidth((int) (80 * getContext().getResources().getDisplayMetrics().density));
                        WebContentUtils.setHtmlText(view, entry);
                        // Each view spans one row and one column at its own position, with weight
                        // 0.
                        LayoutParams params = new LayoutParams(
                                GridLayout.spec(row, 1, 0),
                                GridLayout.spec(col, 1, 0)
                        );
                        // fill the cell in both directions
                        params.setGravity(Gravity.FILL);
                        view.setLayoutParams(params);
                        addView(view);
                    }
                }
            }
        }
    }

}
