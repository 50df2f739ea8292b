/*
 * RecyclerView item decorations that add spacing around list and grid items. The list variant puts
 * horizontal spacing on both sides of every item and vertical spacing below each item, plus above
 * the first item only. The grid variant reuses those spacing fields but spreads the horizontal
 * spacing across the columns and adds bottom spacing only where another item lies below.
 */
package de.talnolor.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewDecorations {


    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public SpacesItemDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;

            outRect.bottom = verticalSpacing;

            // Add top margin only for the first item to avoid double space between items
            // A view without a holder is treated as position -1, so it gets no top spacing.
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.top = verticalSpacing;
            else
                outRect.top = 0;
        }

    }

    /**
     * Spreads horizontalSpacing so that adjacent items are exactly horizontalSpacing apart, with
     * no outer edge gap. For example, with 3 columns and 30 px, column 0 gets 0 left and 20 right,
     * column 1 gets 10 and 10, and column 2 gets 20 and 0.
     */
    public static class GridSpacesItemDecoration extends SpacesItemDecoration {
        /**
         * Used as divisor and modulus, so it must be positive.
         */
        public final int spanCount;
        public final boolean includeEdge;
        /**
         * When true, each column's left and right offsets are swapped, mirroring the layout.
         */
        public final boolean reversed;

        public GridSpacesItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean reversed) {
            this(spanCount, horizontalSpacing, verticalSpacing, false, reversed);
        }

        public GridSpacesItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge, boolean reversed) {
            super(horizontalSpacing, verticalSpacing);
            this.spanCount = spanCount;
            this.includeEdge = includeEdge;
            this.reversed = reversed;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            int left = horizontalSpacing * column / spanCount;
            int right = horizontalSpacing - horizontalSpacing * (column + 1) / spanCount;

            outRect.left = reversed ? right : left;
            outRect.right = reversed ? left : right;

            // An item gets bottom spacing only when the item spanCount positions later exists,
            // that is, when something sits directly below it. With 7 items in 3 columns, positions
            // 0 to 3 get it and positions 4 to 6 do not, unless includeEdge is set.
            if (includeEdge || position + spanCount < parent.getAdapter().getItemCount()) {
                outRect.bottom = verticalSpacing;
            }
        }
    }
}
