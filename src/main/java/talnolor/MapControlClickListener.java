/*
 * One listener class serves two map controls, chosen by mode. Mode 0 fires the view model's center
 * request. Any other mode flips the live map between enabled and disabled.
 */
package talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.view.DefaultMapContent;

public final class MapControlClickListener implements View.OnClickListener {
    public final int mode;
    public final MapViewModel viewModel;

    public MapControlClickListener(MapViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int initialValue = DefaultMapContent.INITIAL_VALUE;
                DateUtils.trigger(viewModel.centerRequest);
                break;
            }
            default: {
                MapViewModel mapViewModel = viewModel;
                int initialValue = DefaultMapContent.INITIAL_VALUE;
                // Flipping needs a known current state, so the click does nothing while
                // liveMapState holds no value.
                if (mapViewModel.liveMapState.getValue() != null) {
                    mapViewModel.setLiveMapEnabled(!((LiveMapState) mapViewModel.liveMapState.getValue()).getEnabled());
                }
                break;
            }
        }
    }
}
