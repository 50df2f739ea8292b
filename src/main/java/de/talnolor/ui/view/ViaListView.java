/*
 * Holds maxVias ViaInputView rows, each followed by a duration button when durations are enabled.
 * Changing the count or duration visibility removes and rebuilds every child. Via i gets id i +
 * 0x10000 and its duration button gets id i + 0x20000, so the per-position setters look children
 * up by id instead of keeping references.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.utils.StringUtils;

import talnolor.AppSettings;

/**
 * This view provides multiple VIA locations by adding additional {@link ViaInputView}s.
 */
public class ViaListView extends LinearLayout {

	/**
	 * A value of 0 builds no rows and hides the whole view.
	 */
	public int maxVias = 1;

	/**
	 * Defines if the durations for vias are visible.
	 * <p>
	 * The whole list is only visible if the number of VIAs is greater 0.
	 */
	public boolean durationVisible = AppSettings.instance.getBoolean("VIA_DURATION_ENABLED", false);

	public CharSequence titleBase;

	public ViaListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ViaListView, 0, 0);
		try {
			titleBase = array.getString(0);
		} finally {
			array.recycle();
		}

		rebuildViews();
	}

	public final void rebuildViews() {
		removeAllViews();

		for (int i = 0; i < maxVias; i++) {
			ViaInputView v = new ViaInputView(getContext());
			v.setMinimumHeight(getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_options_item_height));
			// A row number is appended only when there is more than one via: base "X" with maxVias
			// 3 gives "X 1" to "X 3". Without a base, the row's default title is used.
			final CharSequence title = (titleBase != null
					? titleBase + (maxVias > 1 ? " " + (i + 1) : "")
					: v.titleView.getText().toString() + (maxVias > 1 ? " " + (i + 1) : ""));
			v.setTitle(title);
			// Offsets keep via ids and duration ids apart; the setters below rely on these same
			// offsets.
			v.setId(i + 0x10000);
			addView(v);

			if (durationVisible) {
				ComplexButton duration = (ComplexButton) LayoutInflater.from(getContext()).inflate(R.layout.haf_view_via_duration, this, false);
				duration.setId(i + 0x20000);
				if (maxVias > 1) {
					duration.setTitleText(duration.titleView.getText() + " " + (i + 1));
				}
				addView(duration);
			}
		}

		setVisibility(maxVias > 0 ? VISIBLE : GONE);
	}

	public void setViaClickListener(int pos, View.OnClickListener listener) {
		// The via setters assume pos is below maxVias, since findViewById() returns null for a
		// missing id; the click listener ends up on the input field through ViaInputView's
		// override.
		findViewById(pos + 0x10000).setOnClickListener(listener);
	}

	public void setViaDeleteListener(int pos, View.OnClickListener listener) {
		((ViaInputView) findViewById(pos + 0x10000)).setDeleteListener(listener);
	}

	public void setViaDeleteVisibility(int pos, int vis) {
		((ViaInputView) findViewById(pos + 0x10000)).setDeleteVisibility(vis);
	}

	public void setViaInputText(int pos, String text) {
		((ViaInputView) findViewById(pos + 0x10000)).setInputText(text);
	}

	/**
	 * Duration buttons exist only when durations are enabled, hence the null checks here and
	 * below.
	 */
	public void setDurationClickListener(int pos, View.OnClickListener listener) {
		final View v = findViewById(pos + 0x20000);
		if (v != null) {
			v.setOnClickListener(listener);
		}
	}

	public void setDurationEnabled(int pos, boolean enabled) {
		final View v = findViewById(pos + 0x20000);
		if (v != null) {
			v.setEnabled(enabled);
		}
	}

	public void setDurationValue(int pos, int minutes) {
		ComplexButton v = (ComplexButton) findViewById(pos + 0x20000);
		if (v != null) {
			v.setSummaryText(StringUtils.formatDurationMinutes(getContext(), minutes));
		}
	}

	public final void setDurationVisibility(boolean durationVisible) {
		// Skipping an unchanged value avoids a rebuild, which would drop the listeners and texts
		// already set on the children.
		if (this.durationVisible == durationVisible) {
			return;
		}

		this.durationVisible = durationVisible;
		rebuildViews();
	}

	public final void setMaxVias(int maxVias) {
		this.maxVias = maxVias;
		// The rebuild discards earlier listeners and texts, so callers must set them again
		// afterwards.
		rebuildViews();
	}

	public void setTitleBase(CharSequence titleBase) {
		// The new base is not applied until the next rebuild.
		this.titleBase = titleBase;
	}
}
