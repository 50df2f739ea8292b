/*
 * Deferred callback with a mode picked by the constructor. In mode 0, built with an event, it
 * loads the delivered MapData into the view model and then zooms to the event's location at the
 * default zoom level. In mode 1, built with a ProductLineView, it zooms to the view's section
 * using the padding recommended for that section and its source. target is stored as Object and is
 * cast to the matching type for each mode.
 */
package talnolor;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.DeferredCallback;

public final class MapDataCallback implements DeferredCallback {
    public final int mode;
    public final MapViewModel mapViewModel;
    public final Object target;

    public MapDataCallback(MapViewModel mapViewModel, EventEntry event) {
        this.mode = 0;
        this.mapViewModel = mapViewModel;
        this.target = event;
    }

    public MapDataCallback(ProductLineView productLineView, MapViewModel mapViewModel) {
        this.mode = 1;
        this.target = productLineView;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void run(Object o) {
        // Only the two constructors set mode, to 0 or 1, so no other case arises.
        switch (mode) {
            case 0: {
                MapViewModel mapViewModel1 = mapViewModel;
                EventEntry event = (EventEntry) target;
                // The delivered value must be a MapData or null, or this cast throws
                // ClassCastException; the cast in mode 1 applies the same rule.
                MapData mapData = (MapData) o;
                int screenState = EventOverlayScreen.state;
                mapViewModel1.updateMapData(mapData, false);
                // The map data is updated before the zoom, so the zoom happens with the new data
                // already set.
                mapViewModel1.zoom(event.getLocation(), ZoomPositionBuilder.DEFAULT_ZOOM_LEVEL, true);
                break;
            }
            case 1: {
                ProductLineView productLineView = (ProductLineView) target;
                MapViewModel mapViewModel1 = mapViewModel;
                MapData mapData = (MapData) o;

                // The argument o is not used here; the section and its padding come from the view.
                mapViewModel1.zoomToConnection(productLineView.getSection(), false, SectionZoomPadding.getRecommendedPaddingForSection(productLineView.getContext().getApplicationContext(), productLineView.getSectionSource(), productLineView.getSection()));
                break;
            }
        }
    }
}
