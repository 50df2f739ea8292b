/*
 * A View subclass that adds nothing beyond the standard context-and-attributes constructor.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerSlidingPanelFillerView extends View {

    public ViewPagerSlidingPanelFillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
