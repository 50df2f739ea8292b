/*
 * Base for header views that ExpandView tells about each change of its expanded state through
 * setExpanded.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ExpandableView extends LinearLayout {

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setExpanded(boolean expanded);

}
