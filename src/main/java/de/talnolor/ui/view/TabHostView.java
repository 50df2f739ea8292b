package de.talnolor.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.framework.HostFragment;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.storage.PreferenceStores;
import de.talnolor.ui.TabDefinition;
import de.talnolor.ui.adapter.TabPagerAdapter;
import de.talnolor.utils.ViewUtils;

import java.util.List;

/**
 * The Class TabHostView.
 */
public class TabHostView extends TabHost
{
    /** The tabs definitions to use for this view. */
    private List<TabDefinition> tabDefinitions;

    private TabPagerAdapter pagerAdapter;

    private boolean tabWidgetVisible = true;
    private boolean saveLastTab = true;
    private OnTabChangeListener tabChangeListener;
    private TabIndicatorStyle indicatorStyle;
    private ViewPager viewPager;

    /**
     * Instantiates a new TabHostView.
     * 
     * @param context the context
     */
    public TabHostView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new TabHostView.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the definitions of tabs for this tab host.
     * 
     * @param tabDefinitions the new tab definitions
     */
    public void setTabDefinitions(List<TabDefinition> tabDefinitions)
    {
        if (tabDefinitions == null)
        {
            return;
        }

        this.tabDefinitions = tabDefinitions;
        rebuildTabs();

        // The last tab is restored under a key built from all tags, so each tab combination
        // remembers its own selection.
        if (saveLastTab) {
            PreferenceStore ps = PreferenceStores.getStore("tabhost");
            if (ps.contains(buildTabKey()))
            {
                setCurrentTabByTag(ps.getString(buildTabKey()));
            }
        }

        // The tab strip is hidden when there is only one tab, unless the tab widget is disabled.
        ViewUtils.setVisible(getTabWidget(), pagerAdapter.getCount() > 1 || !isTabWidgetEnabled());
    }

    public void onTabsChanged(boolean visible) {}

    @Override
    protected Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }

    /**
     * Check if tab widget is enabled.
     * 
     * @return true, if is tab widget enabled
     */
    protected boolean isTabWidgetEnabled()
    {
        return tabWidgetVisible;
    }

    /**
     * Sets up the tab bar.
     * 
     * @param indicatorStyle Style of the indicator strip
     * @param manager the fragment manager to use
     */
    public void setup(TabIndicatorStyle indicatorStyle, FragmentManager manager)
    {
        super.setup();
        this.indicatorStyle = indicatorStyle;
        initPager(manager);
    }

    private void initPager(FragmentManager manager) {
        ensurePager();

        // A new adapter is created on every setup, replacing the old tabs; the stored listener is
        // then reattached to it.
        pagerAdapter = new TabPagerAdapter(manager, this, viewPager);
        clearAllTabs();
        setOnTabChangeListener(tabChangeListener);
    }

    private void ensurePager() {
        // The pager is looked up only once. It gets a fresh generated id so that several hosts in
        // one layout do not share the same pager id when fragments are restored.
        if (viewPager != null) {
            return;
        }

        viewPager = findViewById(R.id.tabpager);

        if (viewPager != null) {
            viewPager.setId(ViewUtils.generateViewId());
        }
    }

    /**
     * Reloads the tabs with the given {@link FragmentManager}.
     *
     * @param supportFragmentManager the support fragment manager
     */
    public void reloadTabs(FragmentManager supportFragmentManager) {
        // The tab index is captured before initPager clears all tabs, so the same position can be
        // restored afterwards.
        int curTab = getCurrentTab();
        initPager(supportFragmentManager);
        rebuildTabs();
        setCurrentTab(curTab);
        pagerAdapter.refreshTabs();
    }

    private String buildTabKey()
    {
        // For example, the tags "loc" and "cr" give the key "tab|loc|cr". Changing the tag order
        // or the set of tags loses the saved selection.
        String tabKey = "tab";
        for (int i = 0; i < tabDefinitions.size(); i++)
        {
            tabKey += "|" + tabDefinitions.get(i).getTag();
        }
        return tabKey;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        saveLastTabSelection();
    }

    /**
     * Setup tabs.
     */
    private void rebuildTabs()
    {
        TabWidget tw = getTabWidget();
        // Old indicators are removed first; otherwise repeated rebuilds would stack duplicate
        // indicators.
        tw.removeAllViews();
        // The index starts at 1 because it is only used for the spoken "tab n of m" description.
        int tabIndex = 1;
        for (TabDefinition tab : tabDefinitions)
        {
            TabSpec tsDepart = null;
            if (indicatorStyle == TabIndicatorStyle.TEXT) {
                @LayoutRes int layout = R.layout.haf_tabhost_indicator_text;
                tsDepart = newTabSpec(tab.getTag()).setIndicator(createTextIndicator(tab.getTitleRes(), 0, layout, tabIndex));
            }
            else if (indicatorStyle == TabIndicatorStyle.ICON)
            {
                tsDepart = newTabSpec(tab.getTag()).setIndicator(createIconIndicator(tab.getTitleRes(), tab.getIconRes(), tabIndex));
            }
            else if (indicatorStyle == TabIndicatorStyle.HOME_MODULE)
            {
                @LayoutRes int layout = R.layout.haf_tabhost_indicator_home_module;
                tsDepart = newTabSpec(tab.getTag()).setIndicator(createTextIndicator(tab.getTitleRes(), tab.getIconRes(), layout, tabIndex));
            }
            else
            {
                // other styles use the text indicator with icon
                @LayoutRes int layout = R.layout.haf_tabhost_indicator_text;
                tsDepart = newTabSpec(tab.getTag()).setIndicator(createTextIndicator(tab.getTitleRes(), tab.getIconRes(), layout, tabIndex));
            }

            pagerAdapter.addTab(tsDepart, tab.getFragmentClass(), new Bundle());
            tabIndex++;
        }

        for (int i = 0; i < tw.getChildCount(); i++)
        {
            View tabView = tw.getChildAt(i);
            TextView tabTextView = tabView.findViewById(android.R.id.title);

            // Only text indicators get the tab background; icon-only indicators, which have no
            // title view, keep their own.
            if (tabTextView != null)
            {
                tabView.setBackgroundResource(R.drawable.haf_bg_tab);
            }
        }
    }

    protected View createTextIndicator(int tabTitleRes, int icon, @LayoutRes int layout, int tabIndex) {
        TextView indicatorView = (TextView) LayoutInflater.from(getContext()).inflate(layout, (ViewGroup) findViewById(android.R.id.tabs), false);
        indicatorView.setText(tabTitleRes);
        indicatorView.setContentDescription(getResources().getString(R.string.haf_descr_tabhostview_tabdescription, getContext().getString(tabTitleRes), tabIndex, tabDefinitions.size()));
        if (icon != 0) {
            indicatorView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), icon), null, null, null);
        }
        return indicatorView;
    }

    protected View createIconIndicator(int tabTitleRes, int icon, int tabIndex) {
        ImageView indicatorView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.haf_tabhost_indicator_icon, (ViewGroup) findViewById(android.R.id.tabs), false);
        indicatorView.setImageResource(icon);
        indicatorView.setContentDescription(getResources().getString(R.string.haf_descr_tabhostview_tabdescription, getContext().getString(tabTitleRes), tabIndex, tabDefinitions.size()));
        return indicatorView;
    }

    /**
     * Returns the host fragment of the current tab.
     * 
     * @return the host fragment, or null if no tab matches
     */
    public HostFragment getCurrentTabTarget()
    {
        for (int i = 0; i < tabDefinitions.size(); i++)
        {
            // The first tag match wins, so for duplicate tags the earlier definition is returned.
            if (tabDefinitions.get(i).getTag().equals(getCurrentTabTag()))
            {
                return tabDefinitions.get(i).getHostFragment();
            }
        }

        return null;
    }

    /**
     * Sets the tab change listener.
     * 
     * @param tabChangeListener the new on tab change listener
     */

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener)
    {
        this.tabChangeListener = tabChangeListener;
        if (pagerAdapter != null) {
            pagerAdapter.setOnTabChangeListener(this.tabChangeListener);
        }
    }

    /**
     * Gets the tab definitions for this TabHostView.
     * 
     * @return the tab definitions
     */
    @Nullable
    public List<TabDefinition> getTabDefinitions()
    {
        return tabDefinitions;
    }

    /**
     * Sets whether the last shown tab shall be saved for later load.
     *
     * @param saveLastTab true if the last tab shall be saved, false otherwise
     */
    public void setSaveLastTab(boolean saveLastTab) {
        this.saveLastTab = saveLastTab;
    }

    public void saveLastTabSelection() {
        PreferenceStore ps = PreferenceStores.getStore("tabhost");
        // Nothing is saved when saving is off or no tab is selected. tabDefinitions must already
        // be set, because building the key reads it.
        if (saveLastTab && getCurrentTabTag() != null) {
            ps.putString(buildTabKey(), getCurrentTabTag());
        }
    }
}
