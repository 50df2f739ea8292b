/*
 * Lets the user filter events by category group, in one of two layouts chosen by a styleable flag.
 * The horizontal layout is a row of check boxes, one per group. The vertical layout is a radio
 * group with an "all" option followed by one radio button per group. The filters list always holds
 * the category strings to exclude, so an empty list means everything is shown. Helper listeners
 * built with this bar react to user input, and the filter methods rebuild the list and report it
 * to the FilterChangeListener.
 */
package de.talnolor.ui.events;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.android.pkp.R;

import java.util.ArrayList;
import java.util.List;

public class EventFilterBar extends LinearLayout {
    /**
     * Package-private, so the helper listener classes in this package can reach it.
     */
    CategorySelectListener categorySelectListener;
    private boolean vertical;
    private FilterChangeListener filterChangeListener;
    private CategoryProvider categoryProvider;
    /**
     * Allocated with one slot per group in both modes, but only filled in horizontal mode; in
     * vertical mode every entry stays null.
     */
    private CheckBox[] checkBoxes;
    private RadioGroup radioGroup;
    List<String> filters = new ArrayList<>();

    public EventFilterBar(Context context) {
        this(context, null);
    }

    public EventFilterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventFilterBar(Context context, AttributeSet attrs, int styleId) {
        // The context is wrapped in ThemedContext before super, so every later getContext call,
        // including attribute reading and inflation, uses the wrapper.
        super(new ThemedContext(context), attrs, styleId);
        readAttributes(attrs);
    }

    /**
     * In vertical mode the list is only stored. In horizontal mode every box is checked first,
     * then the box of each filtered group is unchecked. For example, filters ["x"] with
     * getGroupIndex("x") == 2 unchecks box 2 only; strings with a negative index are skipped.
     */
    public void setFilter(List<String> filters) {
        this.filters = filters;

        if (vertical) {
            return;
        }

        //check all checkboxes
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(true);
        }

        for (String filter : filters) {
            int checkBoxIndex = categoryProvider.getGroupIndex(filter);
            if (checkBoxIndex < 0) {
                continue;
            }

            checkBoxes[checkBoxIndex].setChecked(false);
        }
    }

    public List<String> getFilters() {
        return this.filters;
    }


    /**
     * In horizontal mode the listener is called at once with filters built from the current check
     * states, so it starts with the initial state.
     */
    public void setOnFilterChangeListener(FilterChangeListener listener) {
        this.filterChangeListener = listener;

        //do not apply default filters with the vertical layout
        if (!vertical) {
            applyFilters();
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Index 0 of the eventFilterBar styleable is read as the vertical flag, defaulting to
        // false; recycle runs in finally so the TypedArray is released even if reading fails.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.eventFilterBar, 0, 0);

        try {
            vertical = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }

        categoryProvider = new CategoryProvider(getContext());
        // Orientation and category views are built during construction, so setFilter and
        // setOnFilterChangeListener can rely on checkBoxes and radioGroup.
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        initCategories();
    }

    private void initCategories() {
        checkBoxes = new CheckBox[categoryProvider.getGroupCount()];

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without attaching; it is added to this view only in vertical mode, where
        // radioGroup receives the group radio buttons.
        LinearLayout content = (LinearLayout) layoutInflater.inflate(R.layout.haf_button_event_category_vertical, this, false);
        radioGroup = content.findViewById(R.id.radio_group_event_filter);
        for (int i = 0; i < categoryProvider.getGroupCount(); i++) {
            addCategoryView(categoryProvider, i);
        }

        if (vertical) {
            RadioButton all = content.findViewById(R.id.radio_all_events);
            all.setOnClickListener(new CategoryClickListener(this));
            // Tag -1 marks the "all" option; a negative index produces an empty filter list in
            // applyCategoryFilter.
            all.setTag(R.id.tag_event_group_index, -1);
            radioGroup.setOnCheckedChangeListener(new AllCategoryCheckedListener(this));
            addView(content);
        }
    }

    private void addCategoryView(CategoryProvider categoryProvider, int index) {
        if (vertical) {

            // A divider goes before each group radio button, which also separates the first group
            // from the "all" option.
            radioGroup.addView(createDivider());

            RadioButton categoryRadio = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.haf_button_event_radiobutton, this, false);
            categoryRadio.setText(categoryProvider.getGroupName(index));

            Drawable radioButtonImage = categoryProvider.getGroupIcon(index);
            // Replaces the start drawable with the group icon and keeps the end drawable (index 2)
            // defined in the inflated layout.
            categoryRadio.setCompoundDrawablesWithIntrinsicBounds(radioButtonImage, null, categoryRadio.getCompoundDrawables()[2], null);
            categoryRadio.setOnClickListener(new CategoryClickListener(this));
            categoryRadio.setTag(R.id.tag_event_group_index, index);
            categoryRadio.setContentDescription(getContext().getString(R.string.haf_descr_events_category, categoryRadio.getText()));

            radioGroup.addView(categoryRadio);
        } else {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.haf_button_event_category, this, false);
            checkBox.setText(categoryProvider.getGroupName(index));
            checkBox.setBackgroundResource(categoryProvider.getGroupBackground(index));
            checkBox.setOnCheckedChangeListener(new CategoryCheckedListener(this));
            checkBoxes[index] = checkBox;
            addView(checkBox);
        }
    }

    private View createDivider() {
        return LayoutInflater.from(getContext()).inflate(R.layout.haf_divider_indent_big, this, false);
    }

    /**
     * Needs horizontal mode, because it reads every checkBoxes entry. For example, with 3 groups
     * and only box 1 unchecked, filters becomes the categories of group 1. A new list is built
     * each time, so a list already handed to the listener is not changed.
     */
    final void applyFilters() {
        filters = new ArrayList<>();

        for (int i = 0; i < categoryProvider.getGroupCount(); i++) {
            if (!checkBoxes[i].isChecked()) {
                filters.addAll(categoryProvider.getCategories(i));
            }
        }

        if (filterChangeListener != null) {
            filterChangeListener.onFilterChanged(filters);
        }
    }

    /**
     * Excludes every group except the chosen one. For example, with 3 groups, index 1 gives the
     * categories of groups 0 and 2, and index -1 gives an empty list, which means all events.
     */
    private void applyCategoryFilter(int categoryIndex) {
        filters = new ArrayList<>();

        if (categoryIndex >= 0) {
            for (int i = 0; i < categoryProvider.getGroupCount(); i++) {
                if (i == categoryIndex) {
                    continue;
                }
                filters.addAll(categoryProvider.getCategories(i));
            }
        }

        if (filterChangeListener != null) {
            filterChangeListener.onFilterChanged(filters);
        }
    }

    public void setCategorySelectListener(CategorySelectListener categorySelectListener) {
        this.categorySelectListener = categorySelectListener;
    }
}
