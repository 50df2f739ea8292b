/*
 * Abstract base for views bound to one Connection and an index into it. setConnection stores both,
 * then calls the subclass's update() before invalidate(), so subclasses rebuild from the new
 * fields ahead of the redraw.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import talnolor.Connection;

public abstract class ProductsView extends View {

    public Connection connection = null;
    /**
     * -1 and a null connection mean setConnection has not run yet.
     */
    public int index = -1;

    public ProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
    }

    public void setConnection(Connection connection, int index) {
        this.connection = connection;
        this.index = index;
        update();
        invalidate();
    }

    public abstract int getCount();

    public abstract void update();

    public void setProgress(int realtimeProgress, int scheduledProgress) {}

    /** The height this view needs to show its products, including padding. */
    public int requiredHeight() {
        // Before the first measure pass the measured height is 0, so the suggested minimum
        // applies.
        return Math.max(getMeasuredHeight(), getSuggestedMinimumHeight());
    }

}
