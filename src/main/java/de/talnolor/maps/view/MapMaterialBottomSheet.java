/*
 * Bottom sheet with a map material toggle and switches for the live map and the network map.
 * attachMapManager stores the screen and hands the toggle to the manager. refreshSwitches then
 * reads the screen, shows each switch group only when its map exists, and sets each switch to the
 * current state. Each switch has both a checked-change listener and a click listener tagged with a
 * string.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.talnolor.android.pkp.R;
import de.talnolor.maps.config.MapLayerConfig;
import de.talnolor.maps.manager.MapManager;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.MultiStateToggleButton;
import de.talnolor.utils.ViewUtils;

public class MapMaterialBottomSheet extends LinearLayout {
	private CompoundButton liveMapSwitch;
	private CompoundButton networkSwitch;

	private MultiStateToggleButton materialToggle;

	BasicMapScreen screen;

	public MapMaterialBottomSheet(Context context) {
		super(context);
		initViews();
	}

	public MapMaterialBottomSheet(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MapMaterialBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.haf_view_map_bottom_sheet, this);
		materialToggle = findViewById(R.id.button_map_material);
		liveMapSwitch = findViewById(R.id.button_map_live_map);
		if (liveMapSwitch != null) {
			liveMapSwitch.setOnCheckedChangeListener(new LiveMapCheckedListener(this));
			liveMapSwitch.setOnClickListener(new GroupListener(this, liveMapSwitch, "livemap"));
		}
		networkSwitch = findViewById(R.id.button_map_network);
		if (networkSwitch != null) {
			networkSwitch.setOnCheckedChangeListener(new NetworkCheckedListener(this));
			networkSwitch.setOnClickListener(new GroupListener(this, networkSwitch, "routemap"));
		}
	}

	public void attachMapManager(MapManager manager, @NonNull BasicMapScreen mapScreen) {
		// A null manager leaves the screen unset, so onAttachedToWindow will not refresh the
		// switches either.
		if (manager == null) {
			return;
		}
		screen = mapScreen;
		manager.bindMaterialToggle(materialToggle);
		if (isAttachedToWindow()) {
			refreshSwitches();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The switches read the screen, so they are refreshed here only once attachMapManager has
		// given one; a sheet attached before that is refreshed when the manager is attached.
		if (screen != null) {
			refreshSwitches();
		}
	}

	/**
	 * Requires screen to be set. setChecked fires the switch's checked-change listener when the
	 * state actually changes, so a refresh can run those listeners.
	 */
	private void refreshSwitches() {
		MapLayerConfig mapThing = screen.getMapConfig();
		if (liveMapSwitch != null) {
			boolean showLiveMapSwitch = screen.isLiveMapAvailable();
			ViewUtils.setVisible(findViewById(R.id.group_map_live_map), showLiveMapSwitch);
			if (showLiveMapSwitch) {
				liveMapSwitch.setChecked(screen.isLiveMapActive());
			}
		}
		if (networkSwitch != null) {
			// The network group is shown only when the config exists and names a network map; the
			// switch's checked state comes from the layer manager.
			boolean isNetworkSwitchVisible = mapThing != null && mapThing.getNetworkMap() != null;
			ViewUtils.setVisible(findViewById(R.id.group_map_network), isNetworkSwitchVisible);
			if (isNetworkSwitchVisible) {
				networkSwitch.setChecked(screen.getMapController().getLayerManager().isNetworkVisible());
			}
		}
	}
}
