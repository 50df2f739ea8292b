package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R$styleable;
import de.talnolor.android.pkp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Custom view that shows multiple toggle buttons that
 * behave like a RadioGroup.
 */
public class MultiStateToggleButton extends LinearLayout {

	/**
	 * One entry per element in creation order, so a list index equals the position used by
	 * setValue and the click listener; spacers are children but not entries here.
	 */
	private List<View> buttons;
	private int leftLayoutId, singleLayoutId,
			rightLayoutId;
	private OnSelectionChangedListener selectionChangedListener;
	private OnVisibilityChangedListener visibilityChangedListener;
	private boolean allowMultiple;

	public MultiStateToggleButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public MultiStateToggleButton(Context context) {
		super(context);
		readAttributes(null);
	}

	public MultiStateToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * Without attrs (code-only constructor) the layout ids stay 0, so setElements cannot inflate
	 * until they are set some other way.
	 */
	private void readAttributes(AttributeSet attrs) {
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R$styleable.MultiStateToggleButton, 0, 0);

			try {
				// Styleable indices: 3 is the multi-select flag, 1 left, 0 single (middle), 2
				// right layout; attributes that are absent fall back to the built-in layouts.
				allowMultiple = a.getBoolean(3, false);

				leftLayoutId = a.getResourceId(1, R.layout.haf_view_mstb_left);
				singleLayoutId = a.getResourceId(0, R.layout.haf_view_mstb_single);
				rightLayoutId = a.getResourceId(2, R.layout.haf_view_mstb_right);

			} finally {
				a.recycle();
			}
		}
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener selectionChangedListener) {
		this.selectionChangedListener = selectionChangedListener;
	}

	public void setOnMapContentVisibilityChangedListener(OnVisibilityChangedListener listener) {
		this.visibilityChangedListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only children are toggled; the view's own enabled state is never changed because super
		// is not called.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibilityChangedListener != null) {
			visibilityChangedListener.onVisibilityChanged(this, visibility);
		}
	}

	/**
	 * Sets up the buttons from resource arrays of tags and icons.
	 *
	 * @param resources_name string array resource with the tags
	 * @param typeArray      integer array resource with the icon resources
	 * @param initialPos     positions that are selected initially
	 */

	public void setIcons(int resources_name, int typeArray, int... initialPos) {

		int[] images = null;
		String[] texts = null;

		try {
			TypedArray icons = getResources().obtainTypedArray(typeArray);
			images = new int[icons.length()];
			for (int i = 0; i < images.length; i++)
				images[i] = icons.getResourceId(i, 0);
			icons.recycle();
			texts = getResources().getStringArray(resources_name);
		} catch (Exception ignore) {
		}

		// A missing resource is swallowed above and reported here the same way as a length
		// mismatch.
		if (images == null || texts == null
				|| texts.length != images.length)
			throw new IllegalArgumentException("wrong number of tags specified");

		boolean[] initials = new boolean[images.length];
		if (initialPos != null) {
			for (int i : initialPos) {
				// Positions outside the range are ignored rather than rejected.
				if (i >= 0 && i < initials.length)
					initials[i] = true;
			}
		}
		setElements(texts, null, null, images, initials);
	}

	public void setIcons(List<String> tags, List<Integer> images, List<String> descriptions, int... initialPos) {

		if (images == null)
			images = new ArrayList<>(0);

		if (tags == null)
			tags = new ArrayList<>(0);

		if (descriptions == null)
			descriptions = new ArrayList<>(0);


		if (tags.size() != images.size())
			throw new IllegalArgumentException("wrong number of tags specified");

		boolean[] initials = new boolean[images.size()];
		if (initialPos != null) {
			for (int i : initialPos) {
				if (i >= 0 && i < initials.length)
					initials[i] = true;
			}
		}
		String[] tagsArray = new String[images.size()];
		int[] imagesArray = new int[images.size()];
		String[] descriptionArray = new String[images.size()];
		for (int i = 0; i < images.size(); i++) {
			tagsArray[i] = tags.get(i);
			imagesArray[i] = images.get(i);
			// Descriptions may be shorter than the other lists; the missing ones become null.
			descriptionArray[i] = i < descriptions.size() ? descriptions.get(i) : null;
		}

		setElements(tagsArray, null, descriptionArray, imagesArray, initials);
	}

	/**
	 * Sets up this MultiStateToggleButton and it's children according to the
	 * input parameters.
	 *
	 * @param tags         	   tags for the inner buttons. The tags of the selected buttons are passed to the selection listener.
	 * @param values           array of strings to display as individual state names.
	 * @param contentDescriptions array of strings with text content descriptions for the individual elements
	 * @param icons            array of icon resources to display as individual state icons.
	 * @param initialStates boolean array of initialStates values
	 */

	public void setElements(String[] tags, final CharSequence[] values, final CharSequence[] contentDescriptions, int[] icons,
							boolean[] initialStates) {

		int numElements = 0;

		if (values != null)
			numElements = values.length;
		// The element count is the longer of texts and icons, e.g. 2 texts and 3 icons give 3
		// elements; values[i] then fails for i = 2, so both arrays must be as long as the count
		// when both are given.
		if (icons != null && icons.length > numElements)
			numElements = icons.length;

		if (numElements == 0)
			throw new IllegalArgumentException("neither texts nor images are setup");

		if (tags == null || tags.length != numElements)
			throw new IllegalArgumentException("wrong number of tags specified");

		// Initial states are applied only when there is exactly one per element; otherwise every
		// button keeps its inflated selection.
		boolean useInital = (initialStates != null && numElements == initialStates.length);

		this.removeAllViews();

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ComplexToggleButton buttonView;
		this.buttons = new ArrayList<>(numElements);

		for (int i = 0; i < numElements; i++) {
			// The first uses the left layout and the last the right one; a single element counts
			// as left. Middle elements use the single layout.
			boolean isLeft = i == 0;
			boolean isRight = i == numElements - 1;

			if (isLeft)
				buttonView = (ComplexToggleButton) layoutInflater.inflate(leftLayoutId, this, false);
			else if (isRight)
				buttonView = (ComplexToggleButton) layoutInflater.inflate(rightLayoutId, this, false);
			else
				buttonView = (ComplexToggleButton) layoutInflater.inflate(singleLayoutId, this, false);

			buttonView.setTag(tags[i]);
			buttonView.setText(values != null ? values[i] : "");
			buttonView.setContentDescription(contentDescriptions != null ? contentDescriptions[i] : "");
			if (icons != null && icons[i] != 0) {
				buttonView.setImageResource(icons[i]);
			}
			buttonView.setOnClickListener(new ToggleClickListener(this, i));

			//Add spacer View
			addSpacer(isLeft ? 1 : 2);

			addView(buttonView);
			if (useInital)
				setButtonSelected(buttonView, initialStates[i]);
			buttons.add(buttonView);
		}
		addSpacer(1);

		// The listener hears the initial selection even when nothing is selected.
		if (selectionChangedListener != null)
			selectionChangedListener.onSelectionChanged(getSelectedTags());
	}

	private void addSpacer(int weight) {
		// Needs layout params to be set already, so this only works after the view is attached to
		// a parent with params.
		if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT)
			return;
		View spacer;
		spacer = new View(getContext());
		spacer.setLayoutParams(new LayoutParams(0, 0, weight));
		addView(spacer);
	}

	/**
	 * Sets the value of this button to a new position.
	 *
	 * @param pos the 0-based position of the element to set.
	 */
	public void setValue(int pos) {
		String[] oldTags = getSelectedTags();
		for (int i = 0; i < buttons.size(); i++) {
			// In multi mode only the button at pos flips; in single mode pos is selected and all
			// others are cleared, so an out-of-range pos clears everything.
			if (allowMultiple) {
				if (i == pos) {
					View b = buttons.get(i);
					if (b != null) {
						setButtonSelected(b, !b.isSelected());
					}
				}
			} else if (i == pos) {
				setButtonSelected(buttons.get(i), true);
			} else if (!allowMultiple)
				setButtonSelected(buttons.get(i), false);
		}
		// The listener fires only for a valid pos whose tags actually changed.
		if (pos >= 0 && pos < buttons.size() && selectionChangedListener != null
				&& !Arrays.equals(oldTags, getSelectedTags()))
			selectionChangedListener.onSelectionChanged(getSelectedTags());
	}

	/**
	 * Sets the value of this button to a value identified by a tag.
	 *
	 * @param tag the tag of the element to set.
	 */
	public void setValueByTag(String tag) {
		// Null or empty tags, or tags with no match, leave the selection as it is.
		if (!TextUtils.isEmpty(tag)) {
			for (int i = 0; i < buttons.size(); i++) {
				if (tag.equals(buttons.get(i).getTag())) {
					setValue(i);
					return;
				}
			}
		}
	}

	private void setButtonSelected(View buttonView, boolean selected) {
		if (buttonView == null)
			return;
		buttonView.setSelected(selected);
	}

	private String[] getSelectedTags() {
		List<String> tags = new ArrayList<>();
		for (View button : buttons) {
			if (button.isSelected())
				tags.add(button.getTag().toString());
		}
		return tags.toArray(new String[tags.size()]);
	}

}
