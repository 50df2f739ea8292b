/*
 * Map content variant with a multi-state mode toggle and a separate mode button. Binding runs the
 * base binding and registers a screen listener. It then hands the toggle to the MapManager and
 * shows the mode button only when there is something to switch to. Last, it refreshes the map
 * layers. A selected mode is mirrored back onto the toggle only for the map mode.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.pkp.R;
import de.talnolor.maps.config.MapLayerConfig;
import de.talnolor.maps.manager.MapManager;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.view.MultiStateToggleButton;

public class DefaultMapContentToggle extends DefaultMapContent {

    private MultiStateToggleButton modeToggle;
    private View modeButton;
    MapScreenListener screenListener;

    public DefaultMapContentToggle(Context context) {
        super(context);
        initLayout();
    }

    public DefaultMapContentToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DefaultMapContentToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    protected void initLayout() {
        // Turning off clipping to padding lets child views draw into this view's padding.
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_default_map_content_toggle, this, true);
        modeToggle = findViewById(R.id.button_map_basic_mode);
        modeButton = findViewById(R.id.button_map_mode);
        if (modeButton != null) {
            modeButton.setOnClickListener(new ModeButtonClickListener(this));
        }
        super.initLayout();
    }

    @Override
    public void bindMap(BasicMapScreen screen, MapManager mapManager, MapLayerConfig mapLayerConfig) {
        super.bindMap(screen, mapManager, mapLayerConfig);

        BasicMapScreen bms = null;
        if (screenRef != null) {
            bms = screenRef.get();
        }
        if (bms != null) {
            screenListener = new MapScreenListener(bms);
            bms.addListener(screenListener);
        }
        mapManager.bindModeToggle(modeToggle);
        if (modeButton != null) {
            // Without a live screen or manager the mode button is hidden, because
            // shouldShowModeButton then returns false.
            modeButton.setVisibility(shouldShowModeButton() ? VISIBLE : GONE);
        }
        if (bms != null) {
            bms.getMapController().getLayerManager().refreshLayers();
        }
    }

    @Override
    public void onModeSelected(@NonNull String mode) {
        super.onModeSelected(mode);
        MapManager manager = null;
        if (mapManagerRef != null) {
            manager = mapManagerRef.get();
        }
        // The toggle moves only for the "MAP" mode, and only when the manager reports the toggle
        // as enabled; other modes leave it unchanged.
        if (modeToggle != null && "MAP".equals(mode) && manager != null && manager.isModeToggleEnabled()) {
            modeToggle.setValueByTag(mode);
        }
    }

    /**
     * Any one reason is enough. For example, one map with no live map but a network map in the
     * config gives true; one map with no live map and no network map gives false.
     */
    private boolean shouldShowModeButton() {
        BasicMapScreen bms = screenRef != null ? screenRef.get() : null;
        MapManager manager = mapManagerRef != null ? mapManagerRef.get() : null;
        if (bms == null || manager == null) {
            return false;
        }
        MapLayerConfig config = bms.getMapConfig();
        boolean hasMultipleMaps = manager.getMapCount() > 1;
        boolean hasLiveMap = bms.isLiveMapAvailable();
        boolean hasNetworkMap = config != null && config.getNetworkMap() != null;
        return hasMultipleMaps || hasLiveMap || hasNetworkMap;
    }
}
