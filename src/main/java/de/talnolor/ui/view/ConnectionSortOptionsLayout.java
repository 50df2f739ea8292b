/*
 * RecyclerView that gives itself a GridLayoutManager at construction, with one column per
 * configured connection sort option, so all options sit side by side in a single row.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import de.talnolor.app.MainConfig;

public class ConnectionSortOptionsLayout extends RecyclerView {

    public ConnectionSortOptionsLayout(Context context) {
        super(context);
        setupLayoutManager();
    }


    public ConnectionSortOptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutManager();
    }


    public ConnectionSortOptionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        // The count comes from the MainConfig singleton when the view is constructed;
        // GridLayoutManager throws IllegalArgumentException for a span count below 1, so an empty
        // list fails here.
        int columnCount = MainConfig.getInstance().getConnectionSortOptions().length;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        setLayoutManager(layoutManager);
    }

}
