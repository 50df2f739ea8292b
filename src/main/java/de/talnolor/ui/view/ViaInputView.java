package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.spf.R;

/**
 * This view represents a part of a VIA/VIA List. It displays the VIA number.
 * It can show a delete button for use as part of a VIA list or act as 'add'-option if no delete button is shown.
 * It should be put inside a ViaListView.
 */
public class ViaInputView extends LinearLayout {

	public ViaInputView(Context context) {
		super(context, null);

		setOrientation(HORIZONTAL);

		// Only sets the default height when no minimum height is set yet.
		if (getMinimumHeight() == 0) {
			setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_options_item_height));
		}
		setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

		// Inflates the layout directly into this view; the three child views are looked up right
		// after.
		LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_input_via, this, true);
		titleView = findViewById(R.id.text_via_title);
		inputView = findViewById(R.id.input_via);
		deleteButton = findViewById(R.id.button_via_delete);

		// No AttributeSet is passed here, so only theme defaults can supply these values.
		TypedArray array = getContext().getTheme().obtainStyledAttributes(null, de.talnolor.android.R.styleable.ViaInputView, 0, 0);
		try {
			// Index 1 is the title and index 0 is the hint. The default text is set only when the
			// attribute is null.
			String title = array.getString(1);
			if (title == null) {
				title = getContext().getString(R.string.haf_via_title);
				titleView.setText(title);
			}

			String hintText = array.getString(0);
			if (hintText == null) {
				hintText = getContext().getString(R.string.haf_hint_via_input);
				inputView.setHint(hintText);
			}
		} finally {
			array.recycle();
		}
	}

	public TextView titleView;
	public TextView inputView;
	public ImageButton deleteButton;

	/**
	 * Sets a click listener on the VIA input
	 *
	 * @param listener a click listener
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		inputView.setOnClickListener(listener);
	}

	/**
	 * Sets a click listener on the remove button
	 *
	 * @param listener a click listener
	 */
	public void setDeleteListener(View.OnClickListener listener) {
		deleteButton.setOnClickListener(listener);
	}

	/**
	 * Sets the visibility of the remove button.<br />
	 * If the button is visible and a input station is set, then the content description provides useful information on what will be removed.
	 *
	 * @param vis Visibility of the button
	 */
	public void setDeleteVisibility(int vis) {
		deleteButton.setVisibility(vis);
		// The descriptive content text is set only for a visible button and a non-empty input.
		// Otherwise any earlier description stays in place.
		if (vis == VISIBLE && inputView.getText().length() > 0) {
			deleteButton.setContentDescription(getContext().getResources().getString(R.string.haf_descr_via_delete, inputView.getText()));
		}
	}

	/**
	 * Sets the current input location.
	 *
	 * @param text the input location
	 */
	public void setInputText(String text) {
		inputView.setText(text);
	}

	/**
	 * Sets the number of the VIA
	 *
	 * @param number the number of the VIA
	 */
	public void setTitle(CharSequence number) {
		titleView.setText(number);
	}
}
