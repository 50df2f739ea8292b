/*
 * Fragment that configures a home-screen app widget. onAttach reads the setup intent, the widget
 * id and a set of history tab types from its arguments. onCreateView builds one history tab per
 * known type, then shows either the tabs or a note depending on whether those histories hold
 * items. finishWithWidget stores a serialized request under the widget id, pushes an initial
 * RemoteViews, queues a widget update and finishes the host activity with the setup intent as its
 * result.
 */
package talnolor;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryRepository;
import de.talnolor.ui.view.HistoryTabsHelper;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import de.talnolor.widget.services.LegacyWidgetWorker;

import java.util.ArrayList;
import java.util.Collections;
import androidx.collection.ArraySet;
import androidx.activity.OnBackPressedCallback;

public class WidgetSetupFragment extends BaseFragment {

    public static final int NONE = 0;

    /**
     * Intent returned as result of the widget configuration.
     */
    public Intent setupIntent;

    /**
     * Id of the widget to be configured.
     */
    public int widgetId;

    /**
     * Set of history tabs to be added for this widget.
     */
    public final ArraySet<String> widgetTabs = new ArraySet<>();

    /**
     * Stores the given request for the widget, updates the widget and finishes
     * the activity with the setup intent as result.
     * @param start request to store
     */
    public final void finishWithWidget(RequestParams start) {
        String saveParams = start.serialize(NONE);
        // Keyed by the widget id as a decimal string, so id 42 is stored under key "42" in the
        // "widgetdata" storage.
        LocationConverter.openPrefsStorage("widgetdata").putString(String.valueOf(widgetId), saveParams);

        Context context = requireActivity();
        // This initial remote view only fills the top location text with the start's name; the
        // worker update is queued right after.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.haf_widget_station_table);
        rv.setTextViewText(R.id.widget_top_location, start.start.getName());

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(requireActivity());
        widgetManager.updateAppWidget(widgetId, rv);

        LegacyWidgetWorker.enqueueWidgetUpdate(requireActivity(), widgetId, true);

        // The result must be set before finish(), so the activity returns RESULT_OK together with
        // the setup intent.
        requireActivity().setResult(Activity.RESULT_OK, setupIntent);
        requireActivity().finish();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        setTitle(de.talnolor.spf.R.string.haf_app_name);

        // requireArguments throws when no arguments were given. ARG_WIDGET_TABS must be present,
        // because Collections.addAll iterates the array and a null array throws. Duplicate tab
        // names collapse in the ArraySet.
        Bundle bundle = requireArguments();
        setupIntent = bundle.getParcelable("ARG_SETUP_INTENT");
        widgetId = bundle.getInt("ARG_WIDGET_ID");
        Collections.addAll(widgetTabs, bundle.getStringArray("ARG_WIDGET_TABS"));

        // Back finishes the whole activity instead of popping the fragment, and no RESULT_OK is
        // set on this path. The callback is tied to this fragment's lifecycle.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                requireActivity().finish();
            }
        });
    }

    @Override
    public final boolean supportsNavigationDrawer() {
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_widget_settings_screen, container, false);

        TextView addNote = view.findViewById(de.talnolor.spf.R.id.widget_add_note);

        TabbedViewPagerHelper historyTabs = new HistoryTabsHelper(this);

        FragmentPagerState uniqueId = NavigationUtils.getNavigation(this);
        var selectStationFormFactory = new WidgetConnectionHistoryItemClickListener(this);
        var selectStationTableFactory = new StationHistoryItemClickListener(this);
        // Adds one tab per entry in widgetTabs, in ArraySet iteration order; unrecognised type
        // strings are skipped.
        ArrayList tabs = new ArrayList<>(1);
        for (String tabType :
                widgetTabs.toArray(new String[0])) {
            switch (tabType) {
                case "CONNECTION":
                    HistoryTabsHelper.addConnectionHistoryTab(view.getContext(), tabs, uniqueId, false, selectStationFormFactory);
                    break;
                case "STATIONTABLE":
                    // The flag (default false) chooses between the station-table request history
                    // tab and the plain station history tab. The same flag is read again below for
                    // the emptiness check.
                    boolean showStationTableFavorite = AppSettings.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false);
                    if (showStationTableFavorite)
                        HistoryTabsHelper.addStationTableHistoryTab(tabs, selectStationFormFactory);
                    else
                        HistoryTabsHelper.addStationHistoryTab(tabs, selectStationTableFactory);
                    break;
            }
        }
        historyTabs.setupTabs(de.talnolor.spf.R.id.tabhost_history, view, tabs);

        // The tabs show when at least one configured history has items. With {CONNECTION,
        // STATIONTABLE}, an empty connection history and three station entries still show the
        // tabs. If every configured history is empty, or no known type is configured, the note
        // shows instead.
        boolean allHistoriesEmpty = true;
        if (widgetTabs.contains("CONNECTION")
                && History.getConnectionRequestHistory().getItems().size() > 0) {
            allHistoriesEmpty = false;
        }
        // Checked only if connection history gave no items, and it uses the same history source as
        // the tab built above.
        if (allHistoriesEmpty && widgetTabs.contains("STATIONTABLE")) {
            HistoryRepository<?> history = AppSettings.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false) ?
                    History.getStationTableRequestHistory() : History.getStationHistory();
            if (history.getItems().size() > 0) {
                allHistoriesEmpty = false;
            }
        }

        if (!allHistoriesEmpty) {
            // getTabLayout and getViewPager may return null, so each is toggled only when present.
            if (historyTabs.getTabLayout() != null) historyTabs.getTabLayout().setVisibility(View.VISIBLE);
            if (historyTabs.getViewPager() != null) historyTabs.getViewPager().setVisibility(View.VISIBLE);
            addNote.setVisibility(View.GONE);
        } else {
            if (historyTabs.getTabLayout() != null) historyTabs.getTabLayout().setVisibility(View.GONE);
            if (historyTabs.getViewPager() != null) historyTabs.getViewPager().setVisibility(View.GONE);
            addNote.setVisibility(View.VISIBLE);
        }

        return view;
    }

}
