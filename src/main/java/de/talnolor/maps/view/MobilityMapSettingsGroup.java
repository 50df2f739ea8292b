/*
 * Vertical block that inflates a title and a list and fills them from one QuickSelectionGroup in
 * bindGroup. The title text is resolved at runtime from the group's name key as a string resource,
 * and the list gets a QuickSelectionAdapter wired to the caller's ActionListener. bindGroup then
 * reports whether the adapter holds a selected item.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import de.talnolor.maps.adapter.QuickSelectionAdapter;
import de.talnolor.maps.settings.ActionListener;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.ui.view.CustomListView;

/**
 * dass eine Untergruppe für QuickSelections
 */

public class MobilityMapSettingsGroup extends LinearLayout {

    /**
     * Either view is null if the inflated layout lacks its id; bindGroup checks both before use.
     */
    private CustomListView entryList;
    private TextView titleView;

    public MobilityMapSettingsGroup(Context context) {
        super(context);
        initViews();
    }

    public MobilityMapSettingsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MobilityMapSettingsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_mobilitymap_settings_group, this);
        titleView = (TextView) findViewById(R.id.text_mobilitymap_settings_group_title);
        entryList = (CustomListView) findViewById(R.id.list_mobilitymap_settings_entries);
    }

    /**
     * bindet die Group an ein Model der Untergruppe und an eine Implementierung der ActionListener für Schaltvorgänge
     */
    public boolean bindGroup(@NonNull QuickSelectionGroup group,
                             @NonNull ActionListener mapSettingsSelection) {
        // Name keys are looked up as string resources in the app's own package.
        String packageName = getContext().getApplicationInfo().packageName;
        Resources r = getContext().getResources();
        if (titleView != null) {
            // 0 means no resource; a null key skips the lookup entirely.
            int resId = 0;
            if (group.getNameKey() != null) {
                resId = r.getIdentifier(group.getNameKey(), "string",
                        packageName);
            }
            if (resId != 0) {
                titleView.setText(resId);
            } else {
                // A missing or unknown key hides the title instead of showing the raw key.
                titleView.setVisibility(View.GONE);
            }
        }
        if (entryList != null) {
            entryList.setExpanded(true);
            // The view's context must be an AppContext, otherwise this cast throws
            // ClassCastException.
            QuickSelectionAdapter adapter = new QuickSelectionAdapter((AppContext) getContext(),
                    group.getQuickSelectionItem(), mapSettingsSelection);
            entryList.setAdapter(adapter);
            return adapter.hasSelectedItem();
        }
        // False when the list view is absent, the same answer as when nothing is selected.
        return false;
    }
}
