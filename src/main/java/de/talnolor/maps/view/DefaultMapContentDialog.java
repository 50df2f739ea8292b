/*
 * Map content variant that adds a mode button, a live map button and an augmented reality button
 * to the base map content. Binding a map first runs the base binding. It then binds both buttons
 * to the screen held in the base class's weak reference and shows or hides the AR button from the
 * layer config. checkArAndStart launches AR directly, or, when the feature is not yet available,
 * requests it through the hosting activity.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.pkp.R;
import de.talnolor.app.feature.ActionListener;
import de.talnolor.app.feature.FeaturePreferences;
import de.talnolor.app.feature.FeatureRequest;
import de.talnolor.app.feature.FeatureSource;
import de.talnolor.framework.AugmentedRealityLauncher;
import de.talnolor.maps.config.MapLayerConfig;
import de.talnolor.maps.manager.MapManager;
import de.talnolor.maps.screen.BasicMapScreen;

public class DefaultMapContentDialog extends DefaultMapContent {

    private ModeImageButton modeButton;
    private LiveMapButton liveMapButton;

    public DefaultMapContentDialog(Context context) {
        super(context);
        initLayout();
    }

    public DefaultMapContentDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DefaultMapContentDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    protected void initLayout() {
        // This layout is inflated and its buttons are looked up before the base initLayout runs.
        // Either button may be missing from the layout, so later uses check for null.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_default_map_content_dialog, this, true);
        modeButton = findViewById(R.id.button_map_mode);
        liveMapButton = findViewById(R.id.button_map_live_map);
        super.initLayout();
    }

    @Override
    public void bindMap(BasicMapScreen screen, MapManager mapManager, MapLayerConfig mapState) {
        super.bindMap(screen, mapManager, mapState);

        // The screen is held weakly, so it may already be gone; in that case only the AR button is
        // updated.
        BasicMapScreen bms = null;
        if (screenRef != null) {
            bms = screenRef.get();
        }
        if (bms != null) {
            if (modeButton != null) {
                modeButton.bind(bms, mapManager, mapState, screen.getModeOptions());
            }
            if (liveMapButton != null) {
                liveMapButton.bind(bms, mapState);
            }
        }
        updateArButton(mapState);
    }

    private void updateArButton(MapLayerConfig mapState) {
        View arButton = findViewById(R.id.button_map_augmented_reality);
        if (arButton != null) {
            if (mapState.isAugmentedRealityEnabled()) {
                arButton.setVisibility(View.VISIBLE);
                arButton.setOnClickListener(new ArButtonClickListener(this));
            } else {
                arButton.setVisibility(View.GONE);
            }
        }
    }

    final void checkArAndStart() {
        FeaturePreferences featurePrefs = new FeaturePreferences(getContext());
        BasicMapScreen bms = null;
        if (screenRef != null) {
            bms = screenRef.get();
        }
        // If the screen is gone, or the feature is unavailable and the activity is not a
        // FeatureSource, nothing happens.
        if (featurePrefs.isAvailable()) {
            AugmentedRealityLauncher.start(getContext());
        } else if (bms != null && bms.getActivity() instanceof FeatureSource) {
            ActionListener listener = new ActionListener(bms, featurePrefs, new FeatureRequest(bms.getActivity()), new ArFeatureCallback(this));
            listener.start();
        }
    }
}
