package de.talnolor.home.view;

import androidx.fragment.app.FragmentManager;

import de.talnolor.android.R;
import de.talnolor.ui.view.TabbedViewPagerHelper;

import androidx.fragment.app.FragmentActivity;
import talnolor.HomeFragment;
import talnolor.MapListener;
import androidx.lifecycle.LifecycleOwner;
import talnolor.TabInfo;

import java.util.List;

public abstract class HomeModuleTabsView extends HomeModuleView implements MapListener {
	public HomeFragment tabHost;
	public FragmentManager fragmentManager;
	public List<TabInfo> tabs;

	public HomeModuleTabsView(FragmentActivity context) {
		super(context, null, 0);
        inflateLayout(R.layout.haf_view_home_module_tabs);
	}

	@Override
	public void observeOwner(FragmentManager fragmentManager,  LifecycleOwner lifecycleOwner) {
		this.fragmentManager = fragmentManager;
		setupTabHost();
	}

	/**
	 * The tabs of this module, to be set as {@link #tabs} before {@link #setupTabHost()}.
	 */
	public abstract List<TabInfo> buildTabs();

	/**
	 * Adds the module tabs to the pager once the fragment manager and the
	 * tabs are set.
	 */
	public void setupTabHost() {
		TabbedViewPagerHelper tabbedViewPagerHelper = new TabbedViewPagerHelper(tabHost,TabbedViewPagerHelper.TabStyle.TEXT);
		// The pager is filled only once both the fragment manager and the tabs are set. setup
		// calls this, so tabs assigned after setup need another call to setupTabHost.
		if (fragmentManager != null && tabs != null) {
			tabbedViewPagerHelper.userInputEnabled = true;
			tabbedViewPagerHelper.setupTabs(de.talnolor.spf.R.id.home_module_tabs_pager,contentView,tabs);
		}
	}

}
