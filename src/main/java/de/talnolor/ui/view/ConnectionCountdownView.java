/*
 * A bare View with the three standard constructors, each only passing its arguments to View; it
 * adds no drawing, measuring or state.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ConnectionCountdownView extends View {
    public ConnectionCountdownView(Context context) {
        super(context);
    }


    public ConnectionCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ConnectionCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
