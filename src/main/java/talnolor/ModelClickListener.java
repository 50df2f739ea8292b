package talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Click listener of the map content buttons that fire a view model event: mode 0 the book taxi
 * button, 1 the list flyout button, any other mode the settings button.
 */
public final class ModelClickListener implements View.OnClickListener {
    public final MapViewModel viewModel;
    public final int mode;

    public ModelClickListener(MapViewModel viewModel, int mode) {
        this.viewModel = viewModel;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                DateUtils.triggerEvent(viewModel.getBookTaxiEvent());
                break;
            case 1:
                DateUtils.triggerEvent(viewModel.getListFlyoutEvent());
                break;
            default:
                DateUtils.triggerEvent(viewModel.getSettingsEvent());
                break;
        }
    }
}
