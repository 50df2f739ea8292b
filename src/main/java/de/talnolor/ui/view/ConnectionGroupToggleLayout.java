/*
 * RecyclerView that sets itself up as a grid while it is constructed. Each constructor calls
 * applyLayout, which reads the item spacing from styled attributes, sets a GridLayoutManager whose
 * column count comes from an integer resource, and adds a GridSpacingItemDecoration. Two boolean
 * resources decide whether the decoration keeps the start spacing or sets it to zero.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import de.talnolor.android.pkp.R;
import de.talnolor.utils.GridSpacingItemDecoration;

public class ConnectionGroupToggleLayout extends RecyclerView {

    /**
     * Spacing in pixels from the styled attribute, 0 when absent; read before the decoration is
     * built.
     */
    private int itemSpacing;

    public ConnectionGroupToggleLayout(Context context) {
        super(context);
        applyLayout(null);
    }


    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayout(attrs);
    }


    public ConnectionGroupToggleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLayout(attrs);
    }

    private void applyLayout(AttributeSet attrs) {
        // Must run first, because itemSpacing is used in the spacing decoration below.
        readAttributes(attrs);

        int columnCount = getContext().getResources().getInteger(R.integer.haf_connection_toggle_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        setLayoutManager(layoutManager);

        boolean isForCommutersInPlatformTracks = getContext().getResources().getBoolean(R.bool.haf_connection_group_icon_over_text);
        boolean isForDividerStrategy = getContext().getResources().getBoolean(R.bool.haf_connection_group_force_dividers);
        // Start spacing is 0 only when icon-over-text is on and forced dividers are off; every
        // other combination keeps itemSpacing.
        int startSpaceOverride = isForCommutersInPlatformTracks && !isForDividerStrategy ? 0 : itemSpacing;
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(columnCount, startSpaceOverride, itemSpacing);
        // Each constructor runs this once, so an instance carries one spacing decoration.
        addItemDecoration(decoration);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                de.talnolor.android.R.styleable.ConnectionGroupToggleLayout, 0, 0);

        try {
            // Index 0 is the first attribute of the ConnectionGroupToggleLayout styleable;
            // getDimensionPixelSize rounds the dimension to whole pixels.
            itemSpacing = a.getDimensionPixelSize(0, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if the read throws.
            a.recycle();
        }
    }

}
