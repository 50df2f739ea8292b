package talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * Click listener of the map content buttons shown by configuration: mode 0 the QR code button,
 * 1 the bounding box button (zooms to the configured area), any other mode the side drawer button.
 */
public final class ModelVisibilityClickListener implements View.OnClickListener {
    public final MapViewModel viewModel;
    public final int mode;

    public ModelVisibilityClickListener(MapViewModel viewModel, int mode) {
        this.viewModel = viewModel;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                DateUtils.triggerEvent(viewModel.getQrCodeEvent());
                break;
            case 1:
                viewModel.zoomToBoundingBox();
                break;
            default:
                DateUtils.triggerEvent(viewModel.getSideDrawerEvent());
                break;
        }
    }
}
