/*
 * Routes a click to one of three MapViewModel events, chosen by the mode fixed at construction.
 */
package talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;

public final class MapActionClickListener implements View.OnClickListener {
    public final int mode;
    public final MapViewModel viewModel;

    public MapActionClickListener(MapViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(View v) {
        final MapViewModel model = viewModel;
        // Mode 0 fires the primary button event and mode 1 the secondary one. Every other value,
        // for example 2 or -1, fires the view click event with the clicked view.
        switch (mode) {
            case 0:
                DateUtils.triggerEvent(model.primaryButtonEvent);
                break;
            case 1:
                DateUtils.triggerEvent(model.secondaryButtonEvent);
                break;
            default:
                DateUtils.triggerViewEvent(model.viewClickEvent, v);
                break;
        }
    }
}
