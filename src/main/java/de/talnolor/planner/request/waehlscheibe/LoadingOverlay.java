/*
 * Provides a view that inflates a fixed loading layout into itself and lets callers change the
 * text shown in it. All three constructors run the same inflation, so the child views exist
 * whether the overlay is built in code or from XML.
 */
package de.talnolor.planner.request.waehlscheibe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;

/**
 * An overlay which shows a loading indicator with an optional text.
 */
public class LoadingOverlay extends FrameLayout {

	public LoadingOverlay(@NonNull Context context) {
		super(context);
		inflateOverlay();
	}

	public LoadingOverlay(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflateOverlay();
	}

	public LoadingOverlay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateOverlay();
	}

	private void inflateOverlay() {
		// Inflate overlay loading layout to this view.
		LayoutInflater.from(getContext()).inflate(R.layout.haf_overlay_loading, this, true);
	}

	public void setText(@NonNull String text) {
		// If the inflated layout has no view with this id, the text is silently dropped.
		TextView textView = (TextView) findViewById(R.id.overlay_loading_text);
		if (textView != null) {
			textView.setText(text);
		}
	}
}
