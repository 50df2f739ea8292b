/*
 * Abstract base view for map headers that only forwards the standard View constructors, so
 * subclasses work both in code and in layout XML.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BasicMapHeaderView extends View {
	public BasicMapHeaderView(Context context) {
		super(context);
	}

	public BasicMapHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasicMapHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
