package de.talnolor.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.android.events.R;
import de.talnolor.data.request.events.EventGroup;
import de.talnolor.utils.AccessibilityUtils;
import de.talnolor.utils.EventResourceProvider;
import de.talnolor.utils.ViewUtils;

import java.util.Collection;

/**
 * Kategorieauswahl zum Filtern von Events
 */
public class EventFilterBar extends FrameLayout {

    public static final int DEFAULT_SELECTION = 0;
    public RadioGroup categoryGroup;
    // null bedeutet alle events
    public String selectedGroupId;
    public CategorySelectListener categorySelectListener;
    public FilterChangeListener filterChangeListener;
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The "all events" button only notifies the select listener and sends no accessibility
            // announcement.
            if (v.getId() == R.id.radio_all_events) {
                selectedGroupId = null;
                if (categorySelectListener != null) {
                    categorySelectListener.onAllEventsSelected();
                }
            } else {
                CharSequence clickedCategoryName = "";
                String clickedCategoryId = (String) v.getTag(R.id.tag_event_group_id);
                // Clicking the already selected category or a button without a group id leaves
                // clickedCategoryName empty, and the announcement is still sent.
                if (clickedCategoryId != null && !clickedCategoryId.equals(selectedGroupId) && categorySelectListener != null) {
                    categorySelectListener.onCategorySelected(clickedCategoryId);
                    clickedCategoryName = ((RadioButton) v).getText();
                }
                selectedGroupId = clickedCategoryId;
                String categoryName;
                // selectedGroupId holds the group of the last clicked button; null means all
                // events.
                if (selectedGroupId == null) {
                    categoryName = getResources().getString(R.string.haf_all_events);
                } else {
                    // Assumes a button is checked; if getCheckedRadioButtonId returns -1,
                    // findViewById returns null and this throws.
                    categoryName = ((RadioButton) findViewById(categoryGroup.getCheckedRadioButtonId())).getText().toString();
                }
                AccessibilityUtils.announceForAccessibility(getContext(),
                        getResources().getString(R.string.haf_descr_events_filter_category_filtered, categoryName, clickedCategoryName));
            }
        }
    };

    public EventFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Setter für die {@link CategorySelectListener}
     *
     * @param categorySelectListener der Listener der auf Klicks in der Buttonbar reagiert
     */
    public void setCategorySelectListener(CategorySelectListener categorySelectListener) {
        this.categorySelectListener = categorySelectListener;
    }

    /**
     * Erstellt die Filterradiobuttons
     *
     * @param eventGroups die anzuzeigenden Eventgruppen
     */
    public void setEventGroups(Collection<EventGroup> eventGroups) {
        // Rebuilds the whole bar on every call, so the previous group and its listeners are
        // dropped.
        removeAllViews();
        categoryGroup = ((RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.haf_event_category_selection, EventFilterBar.this, false));

        // Radiogroup filter füllen
        int selectedGroupButton = -1;
        LayoutInflater inflater;
        RadioButton radioButton;
        // Each group gets a divider before its button. Null entries are skipped, but a group with
        // a null id throws at the equals call below.
        for (EventGroup group : eventGroups) {
            if (group != null) {
                inflater = LayoutInflater.from(getContext());
                categoryGroup.addView(inflater.inflate(R.layout.haf_divider_horizontal_indent_big, EventFilterBar.this, false));

                inflater = LayoutInflater.from(getContext());
                radioButton = ((RadioButton) inflater.inflate(R.layout.haf_button_event_radiobutton, EventFilterBar.this, false));
                radioButton.setText(group.getName());
                // Keeps the existing right-hand compound drawable from the layout and replaces
                // only the left icon.
                radioButton.setCompoundDrawablesWithIntrinsicBounds(EventResourceProvider.getFilterIcon(getContext(), group), null, radioButton.getCompoundDrawables()[2], null);
                radioButton.setOnClickListener(clickListener);
                radioButton.setTag(R.id.tag_event_group_id, group.getId());
                // A generated id is needed because every button comes from the same layout; the
                // check listener and check() look buttons up by this id.
                radioButton.setId(ViewUtils.generateViewId());
                radioButton.setContentDescription(getContext().getString(R.string.haf_descr_events_category, radioButton.getText()));
                categoryGroup.addView(radioButton);

                int viewId = radioButton.getId();
                if (group.getId().equals(selectedGroupId)) {
                    selectedGroupButton = viewId;
                }
            }
        }
        radioButton = ((RadioButton) categoryGroup.findViewById(R.id.radio_all_events));
        radioButton.setOnClickListener(clickListener);
        // A null tag marks the "all events" button, and the click listener treats that as "no
        // category".
        radioButton.setTag(R.id.tag_event_group_id, null);
        categoryGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (filterChangeListener != null) {
                // Compares the checked view id with 0 instead of the all-events button's id. Any
                // other id is treated as a category and reads its group id tag.
                if (checkedId == DEFAULT_SELECTION) {
                    filterChangeListener.onFilterChanged(null);
                } else {
                    filterChangeListener.onFilterChanged(((String) group.findViewById(checkedId).getTag(R.id.tag_event_group_id)));
                }
            }
        });

        // Restores the earlier selection only if that group is still present. Otherwise the
        // layout's default check state stays.
        if (selectedGroupButton != -1) {
            categoryGroup.check(selectedGroupButton);
        }

        addView(categoryGroup);
    }

    /**
     * Listener der aufgerufen wird wenn das Filtern angewandt werden soll.
     *
     * @param onFilterChangeListener der Listener, der über das Filtern informiert werden soll
     */
    public void setOnFilterChangeListener(FilterChangeListener onFilterChangeListener) {
        this.filterChangeListener = onFilterChangeListener;
    }

    /**
     * Listener für die Auswahl einer Kategorie
     */
    public interface CategorySelectListener {
        /**
         * Wird aufgerufen wenn die Ansicht zu einer anderen Kategorie gewechselt wurde
         *
         * @param newCategoryId Neue Kategorie
         */
        void onCategorySelected(String newCategoryId);

        /**
         * Wird aufgerufen wenn die Ansicht von einer Kategorie auf alle Events gewechselt wurde
         */
        void onAllEventsSelected();
    }

    /**
     * Listener für Veränderungen am Filter
     */
    public interface FilterChangeListener {
        /**
         * Wird aufgerufen wenn der Filter geändert wurde
         *
         * @param selectedGroupId Id der gewählten Gruppe
         */
        void onFilterChanged(String selectedGroupId);
    }

    /**
     * Told when the filter button of the bar is clicked (see ClickHandler id 2); null for none.
     */
    public FilterClickListener listener;

    public interface FilterClickListener {
        void onFilterClicked();
    }

}
