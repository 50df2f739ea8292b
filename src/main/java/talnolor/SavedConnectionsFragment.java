/*
 * Shows saved connections in tabs, one for future trips and one for past trips, each backed by a
 * history list presenter. Both tabs are added only when the ENABLE_STORED_CONNECTIONS setting is
 * true; otherwise the tab helper receives an empty list. A tab selection sends a screen name to
 * tracking, both on tab changes and once for the tab that is selected right after setup.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.history.History;
import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener;
import de.talnolor.ui.history.viewmodel.HistoryListViewModel;
import de.talnolor.ui.view.HistoryTabsHelper;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import java.util.ArrayList;
import androidx.fragment.app.FragmentActivity;
import talnolor.BaseFragment;
import kotlin.Unit;

public class SavedConnectionsFragment extends BaseFragment {

    /** Whether the tabs have been set up. */
    private boolean initialized;

    /**
     * Tags other than the two connection tabs track nothing. The method returns Unit so that it
     * can serve directly as the listener for tab changes.
     */
    public final Unit onTabSelected(String tag) {
        switch (tag) {
            case "FUTURE_STORED_CONNECTION":
                Webbug.trackScreen(requireActivity(), "mytrips-active");
                break;
            case "PAST_STORED_CONNECTION":
                Webbug.trackScreen(requireActivity(), "mytrips-ended");
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.setTitle(R.string.haf_nav_title_saved_connections);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(de.talnolor.android.R.layout.haf_view_quick_input_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabbedViewPagerHelper tabsHelper = new HistoryTabsHelper(this);
        ArrayList<TabInfo> tabs = new ArrayList<>();
        final FragmentActivity activity = requireActivity();
        final FragmentPagerState pagerState = NavigationUtils.getNavigation(this);

        // The setting defaults to false, so the future tab is left out unless it is enabled.
        if (AppSettings.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            HistoryListViewModel.Builder futureBuilder =
                    new HistoryListViewModel.Builder<>(History.getFutureConnectionHistory());
            // The empty text is shown when there are no future trips; the add text offers to add
            // one.
            futureBuilder.emptyText = R.string.haf_no_future_trips;
            futureBuilder.addText = R.string.haf_add_future_trips;

            PlannedConnectionsPresenter futureConnectionsPresenter =
                    PlannedConnectionsPresenter.newInstance(new HistoryListViewModel<>(futureBuilder));
            // Selecting a connection opens its details through this fragment's navigation.
            futureConnectionsPresenter.setSelectionListener(new ConnectionDetailsListener(activity, pagerState));
            // a place of the take-me-there bar above the list plans the trip to it
            futureConnectionsPresenter.itemListener = new ConnectionTakeMeThereItemListener(activity, pagerState, futureConnectionsPresenter, 1);
            // One handler built with 5 serves both the presenter's clicks and the empty-list
            // button, so both lead to the same action.
            DispatchingViewClickListener clickHandler = new DispatchingViewClickListener(5, pagerState);
            futureConnectionsPresenter.clickListener = clickHandler;
            HistoryAdapter adapter = futureConnectionsPresenter.historyAdapter;
            // The adapter may be null at this point. The empty-list button is wired only when an
            // adapter exists.
            if (adapter != null) {
                adapter.emptyListButtonListener = clickHandler;
            }

            tabs.add(new TabInfo("FUTURE_STORED_CONNECTION",
                    R.string.haf_history_title_future_trips,
                    de.talnolor.android.R.drawable.haf_ic_journey,
                    futureConnectionsPresenter));
        }

        final FragmentActivity pastActivity = requireActivity();
        final FragmentPagerState pastPagerState = NavigationUtils.getNavigation(this);

        // The same setting gates the past tab, so the two tabs are either both present or both
        // absent.
        if (AppSettings.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            HistoryListViewModel.Builder pastBuilder =
                    new HistoryListViewModel.Builder<>(History.getPastConnectionHistory());
            // Unlike the future tab, the past tab gets no add text.
            pastBuilder.emptyText = R.string.haf_no_past_trips;

            PlannedConnectionsPresenter pastConnectionsPresenter =
                    PlannedConnectionsPresenter.newInstance(new HistoryListViewModel<>(pastBuilder));
            pastConnectionsPresenter.setSelectionListener(new ConnectionDetailsListener(pastActivity, pastPagerState));
            pastConnectionsPresenter.itemListener = new ConnectionTakeMeThereItemListener(pastActivity, pastPagerState, pastConnectionsPresenter, 1);

            tabs.add(new TabInfo("PAST_STORED_CONNECTION",
                    R.string.haf_history_title_past_trips,
                    de.talnolor.android.R.drawable.haf_ic_journey,
                    pastConnectionsPresenter));
        }
        // The tabs are set up only after the list is complete, in order: future first, then past.
        tabsHelper.setupTabs(R.id.tabhost_history, view, tabs);
        // Restoring a previously selected tab is switched off.
        tabsHelper.setRestoreSelection(false);

        tabsHelper.addTabChangeListener(getViewLifecycleOwner(), tag -> onTabSelected(tag));
        // The tab selected right after setup is tracked once here. Null means there is no selected
        // tab, for example when both tabs are disabled.
        String tag = tabsHelper.getSelectedTag();
        if (tag != null) {
            onTabSelected(tag);
        }

        initialized = true;
    }

}
