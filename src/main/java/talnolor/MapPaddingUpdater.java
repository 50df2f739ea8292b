/*
 * Keeps a map's top padding in step with the layout of the controller's view. On a relevant layout
 * change, it computes the view's height less the height of its tagged children. When the view
 * model is not busy, it re-applies the last camera position and sets that value as the map's top
 * padding. While busy, it shifts the view up by that amount instead.
 */
package talnolor;

import android.view.View;

import androidx.lifecycle.LiveData;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.utils.livedata.Event;

public final class MapPaddingUpdater implements View.OnLayoutChangeListener {
    public final MapExpandController controller;
    public final MapViewModel viewModel;

    public MapPaddingUpdater(MapExpandController mapExpandController, MapViewModel mapViewModel) {
        this.controller = mapExpandController;
        this.viewModel = mapViewModel;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MapExpandController mapExpandController = this.controller;
        MapViewModel mapViewModel = this.viewModel;
        View view = mapExpandController.view;
        if (v == view) {
            // Runs when the controller requested a forced update through expanded, or when the
            // view's top or bottom moved; expanded is cleared here so a forced update fires once,
            // and horizontal-only changes are ignored.
            if (mapExpandController.expanded || top != oldTop || bottom != oldBottom) {
                mapExpandController.expanded = false;
                int totalTaggedHeight = MapExpandController.totalTaggedHeight(view);
                LiveData isBusyState = mapViewModel.isBusy();
                // For example, top 100 and bottom 900 with 300 of tagged height give 800 − 300 =
                // 500.
                int paddingTop = ((bottom - top) - totalTaggedHeight);
                boolean latitudeIsZero = false;
                // A null busy value counts as not busy.
                if (isBusyState.getValue() == null || !(Boolean) isBusyState.getValue()) {
                    Event<CameraEvent> it = mapViewModel.cameraEvents.getValue();
                    if (it != null) {
                        // peek reads the latest camera event without consuming it. The re-zoom to
                        // its center and zoom level is skipped when that center's latitude or
                        // longitude is exactly 0.
                        CameraEvent cameraEvent = it.peek();
                        if (cameraEvent != null) {
                            GeoPoint center = cameraEvent.getCenter();
                            if (center != null && center.getLatitudeE6() == 0) {
                                latitudeIsZero = true;
                            }
                            if (!latitudeIsZero) {
                                GeoPoint center2 = cameraEvent.getCenter();
                                if (!(center2 != null && center2.getLongitudeE6() == 0)) {
                                    mapViewModel.zoomToBuilder(new ZoomPositionBuilder().setBoundsValue(cameraEvent.getCenter()).setZoomValue(cameraEvent.getZoom()));
                                }
                            }
                        }
                    }
                    mapViewModel.setMapPaddingTop(paddingTop);
                    return;
                }
                // While busy, the padding is left unchanged and the view is moved up by the
                // computed amount.
                mapExpandController.view.setTranslationY((-paddingTop));
            }
        }
    }
}
