/*
 * Tab contents are fragments, and each rebuilds its RSS view from a config passed in its
 * arguments. refresh, refreshIfDue and setBusy fan out to the tab views. refresh then also starts
 * a background RSS update tied to the lifecycle owner remembered in observeOwner. Tabs come from
 * buildTabs, which reads the setting entries in order.
 */
package de.talnolor.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import talnolor.BaseFragment;
import talnolor.AppSettings;
import androidx.fragment.app.FragmentActivity;
import talnolor.NavigationUtils;
import talnolor.HomeModuleAdapter;
import talnolor.ModuleRefreshable;
import talnolor.Refreshable;
import talnolor.RssDataUpdater;
import talnolor.TabInfo;
import androidx.lifecycle.LifecycleOwner;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Builds a tab layout containing one tab for each rss channel configured in HOME_MODULE_RSS_TABS.
 *
 */
public class HomeModuleRssTabsView extends HomeModuleTabsView implements Refreshable, ModuleRefreshable {

    /**
     * Set in observeOwner and dereferenced in refresh, so observeOwner has to run before refresh.
     */
    public WeakReference<LifecycleOwner> callbackRef;

    public HomeModuleRssTabsView(FragmentActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    public final void observeOwner(@NonNull FragmentManager fm, @NonNull LifecycleOwner owner) {
        super.observeOwner(fm, owner);
        // The owner is held weakly so this view does not keep it alive. Once the owner has been
        // collected, refresh skips the background update.
        callbackRef = new WeakReference<>(owner);
    }

    /**
     * forwards the call to all views of this tab
     */
    @Override
    public final void refreshIfDue() {
        for (TabInfo info : tabs) {
            // A tab view that is not an RSS view, including a null view, fails the instanceof
            // check and is skipped.
            final View view = info.talnolorView.getView();
            if (view instanceof HomeModuleRssView) {
                ((HomeModuleRssView) view).refreshIfDue();
            }
        }
    }

    /**
     * forwards the call to all views of this tab and refreshes the rss feeds in the background
     */
    @Override
    public final void refresh() {
        for (TabInfo info : tabs) {
            // Any Refreshable view is refreshed here, which is a wider check than the RSS-view
            // check used in refreshIfDue and setBusy.
            if (info.talnolorView.getView() instanceof Refreshable) {
                ((Refreshable) info.talnolorView.getView()).refresh();
            }
        }
        final LifecycleOwner callback = callbackRef.get();
        if (callback != null) {
            // The background update starts once per refresh, after all tab views have been
            // refreshed.
            RssDataUpdater.getInstance().refreshInBackground(getContext(), callback);
        }
    }

    /**
     * forwards the call to all views of this tab
     *
     * @param loading is loading?
     */
    @Override
    public final void setBusy(boolean loading) {
        for (TabInfo info : tabs) {
            final View view = info.talnolorView.getView();
            if (view instanceof HomeModuleRssView) {
                ((HomeModuleRssView) view).setBusy(loading);
            }
        }
    }

    public final void addTab(ArrayList<TabInfo> tabs, String identifier, int rssIndex) {
        // The config is built from the channel index. A title resource id of 0 or less means no
        // tab is added for that channel.
        final HomeModuleAdapter.RssConfig config = HomeModuleAdapter.createRssConfig(rssIndex, tabHost.requireContext());
        if (config.titleResId > 0) {
            BaseFragment tab = new RssTabFragment();
            Bundle args = new Bundle();
            // The config travels in the fragment arguments, so the fragment can rebuild its view
            // after it is recreated.
            args.putSerializable("TabRssView.RSS_INDEX", config);
            tab.setArguments(args);
            tabs.add(new TabInfo(identifier, config.titleResId, 0, tab));
        }
    }

    @Override
    public final ArrayList<TabInfo> buildTabs() {
        final ArrayList<TabInfo> tabs = new ArrayList<>();

        // Entries are handled in setting order. Only RSS_0 to RSS_3 map to tabs; other entries are
        // ignored. For example, RSS_2 followed by RSS_0 yields TAB_2 before TAB_0, and a repeated
        // entry adds a second tab with the same identifier.
        for (String page : AppSettings.instance.getStringList("HOME_MODULE_RSS_TABS", "")) {
            switch (page) {
                case "RSS_0":
                    addTab(tabs, "TAB_0", 0);
                    break;

                case "RSS_1":
                    addTab(tabs, "TAB_1", 1);
                    break;

                case "RSS_2":
                    addTab(tabs, "TAB_2", 2);
                    break;

                case "RSS_3":
                    addTab(tabs, "TAB_3", 3);
                    break;

            }
        }
        return tabs;
    }

    /**
     * fragment wrapping the {@link HomeModuleRssView} of one tab
     */
    public static class RssTabFragment extends BaseFragment {

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            Bundle args = requireArguments();
            // The config is read back under the same key that addTab used to store it.
            HomeModuleRssView view = HomeModuleAdapter.createRssView(requireContext(), NavigationUtils.getNavigation(this), (HomeModuleAdapter.RssConfig) args.getSerializable("TabRssView.RSS_INDEX"), false);
            // Passing the child fragment manager and the view lifecycle owner ties the RSS view's
            // observations to this fragment's view.
            view.observeOwner(getChildFragmentManager(), getViewLifecycleOwner());
            return view;
        }
    }
}
