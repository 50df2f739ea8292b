/*
 * RecyclerView decoration that reserves dividerHeight pixels above each item that
 * shouldDrawDivider accepts. It draws the divider just below each accepted child, across the
 * list's width inside its horizontal padding. shouldDrawDivider accepts every position unless a
 * subclass overrides it, and a null divider turns off both the space and the drawing.
 */
package talnolor;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read only to take the height of the theme's list divider; that drawable itself is never
     * drawn.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public Drawable divider;
    public int dividerHeight;

    public ListDividerDecoration(Context context) {
        int color = ContextCompat.getColor(context, R.color.haf_divider_light);
        divider = new ColorDrawable(color);

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        final Drawable layoutDivider = a.getDrawable(0);
        a.recycle();
        if (layoutDivider != null) {
            // The color drawable takes its height from the theme divider; without one,
            // dividerHeight stays 0 and no gap is reserved.
            dividerHeight = layoutDivider.getIntrinsicHeight();
        }
    }

    /**
     * colorId is used as a drawable resource id, and both the drawable and its height come from
     * it.
     */
    public ListDividerDecoration(int colorId, Context context) {
        Drawable layoutDivider = ContextCompat.getDrawable(context, colorId);
        divider = layoutDivider;
        if (layoutDivider != null) {
            dividerHeight = layoutDivider.getIntrinsicHeight();
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }

        // Stays -1 when the view has no holder; getAbsoluteAdapterPosition can also return
        // NO_POSITION (-1), so shouldDrawDivider must accept -1.
        int position = -1;
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder != null) {
            position = viewHolder.getAbsoluteAdapterPosition();
        }

        if (shouldDrawDivider(position)) {
            outRect.top = dividerHeight;
        }
    }

    public boolean shouldDrawDivider(int position) {
        return true;
    }

    /*
     * Draws horizontal dividers over the space between items.
     */
    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (divider == null) {
                continue;
            }

            View child = parent.getChildAt(i);

            int position = -1;
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            if (viewHolder != null) {
                position = viewHolder.getAbsoluteAdapterPosition();
            }
            if (!shouldDrawDivider(position)) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child bottom of 300 with bottom margin 0 and height 2 draws at 300 to
            // 302, the gap reserved above the next item when that item is also accepted.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
