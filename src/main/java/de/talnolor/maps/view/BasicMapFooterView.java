/*
 * Abstract base view for map footers. It only passes the three standard View constructors through,
 * so subclasses can be built in code or from layout XML.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BasicMapFooterView extends View {
    public BasicMapFooterView(Context context) {
        super(context);
    }

    public BasicMapFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicMapFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
