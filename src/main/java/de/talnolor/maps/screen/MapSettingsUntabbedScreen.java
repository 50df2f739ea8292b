/*
 * Shows the settings pages of each enabled settings group in one vertical list instead of tabs.
 * The constructor stores the groups and the map settings, then sets the title and the parent
 * screen. Each time the view is created, addPageContainers collects the pages of the enabled
 * groups, hands each one the shared MapSettings and sorts them. It then wraps each page in a
 * PageContainer, which adds a title row and places the page fragment through the child fragment
 * manager. The container is dropped when the view is destroyed and rebuilt on the next
 * onCreateView.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import de.talnolor.app.ScreenNavigation;
import de.talnolor.framework.HostFragment;
import de.talnolor.maps.config.MapSettings;
import de.talnolor.maps.config.MapSettingsGroup;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MapSettingsUntabbedScreen extends HostFragment {
	private final List<MapSettingsGroup> settingGroups;
	private LinearLayout mContainer;
	private final MapSettings mapSettings;

	public MapSettingsUntabbedScreen(AppContext context, HostFragment mapScreenSettings,
	                                 @NonNull List<MapSettingsGroup> settingGroups, MapSettings mapSettings) {
		super(context);
		this.settingGroups = settingGroups;
		this.mapSettings = mapSettings;

		setTitle(context.getContext().getString(R.string.haf_action_settings));
		initScreen();
		// The parent screen is the navigation's current screen when the app-wide flag allows it
		// and such a screen exists; otherwise it is the settings screen passed in.
		setParentScreen(selectScreen(getNavigation(), mapScreenSettings));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContainer = new LinearLayout(getContext());
		mContainer.setOrientation(LinearLayout.VERTICAL);
		addPageContainers();
		return mContainer;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContainer = null;
	}

	/**
	 * Pages of disabled groups are skipped and never receive the MapSettings. Pages from all
	 * groups are merged before sorting, so their final order comes from the comparator, not from
	 * the order of the groups.
	 */
	private void addPageContainers() {
		List<MapSettingsPage> pages = new LinkedList<>();
		for (MapSettingsGroup group : settingGroups) {
			if (group.isEnabled()) {
				for (MapSettingsPage page : group.getPages()) {
					page.setMapSettings(mapSettings);
					pages.add(page);
				}
			}
		}
		Collections.sort(pages, new MapSettingsPageComparator());
		for (MapSettingsPage page : pages) {
			mContainer.addView(new PageContainer(getContext(), page, getChildFragmentManager()));
		}
	}

	private static HostFragment selectScreen(ScreenNavigation navigation, HostFragment fallback) {
		if (AppUtils.useCurrentScreen && navigation.getCurrentScreen(true) != null) {
			return navigation.getCurrentScreen(true);
		}

		return fallback;
	}

	@Override
	public boolean canGoBack() {
		return true;
	}

	@Override
	public void trackScreenView() {
		super.trackScreenView();
		TrackingManager.trackScreen(getActivity(), "mobilitymap-options-main");
	}

	public static class PageContainer extends LinearLayout {
		public PageContainer(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}

		public PageContainer(Context context, MapSettingsPage pageFragment, FragmentManager fragmentManager) {
			this(context);
			addPage(pageFragment, fragmentManager);
		}

		private void addPage(MapSettingsPage pageFragment, FragmentManager fragmentManager) {
			TextView pageTitle = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.haf_view_map_settings_title, this, false);
			pageTitle.setText(pageFragment.getTitle());
			addView(pageTitle);

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The container needs an id before the transaction, because replace puts the fragment
			// into the view with that id; a generated id keeps several page containers from
			// sharing one.
			setId(ViewUtils.generateViewId());
			transaction.replace(getId(), pageFragment, "");
			// Committing with allowed state loss avoids the exception that a plain commit throws
			// once the host's state has been saved.
			transaction.commitAllowingStateLoss();
		}
	}
}
