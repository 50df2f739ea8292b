/*
 * Places one location on the Google map and chooses its icon from the params it was created with
 * plus any params queued in pendingParams. Of these, the params with the highest icon priority
 * supply the anchor and icon. Removing the current params promotes the first queued one. Selection
 * switches to a selected bitmap and lifts the z-index.
 */
package talnolor;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;
import de.talnolor.maps.utils.MapCoreUtilsKt;

import java.util.LinkedList;
import java.util.List;

public final class GoogleLocationMarker extends GoogleMapMarker {
    /**
     * The current params: they give the normal z-index, the location that remove hands to the
     * component, and the starting point of the icon priority search.
     */
    public LocationParams params;
    /**
     * Queued LocationParams, or null; updateIcon reads them in order and removeParams promotes the
     * entry at index 0.
     */
    public LinkedList pendingParams;

    public GoogleLocationMarker(LocationParams locationParams, GoogleMapComponent googleMapComponent) {
        // No icon is passed here, so the marker has none until updateIcon sets one.
        super(null, googleMapComponent, locationParams.getLocation().requireGeoPoint(), locationParams.getTitle());
        this.params = locationParams;
        setZIndex(locationParams.getZIndex());
    }

    public final synchronized void removeParams(Context context, LocationParams locationParams) {
        if (this.pendingParams != null) {
            this.pendingParams.remove(locationParams);
            // Params P with pending [Q, R], when P is removed, become params Q with pending [R];
            // with no pending list, the current params stay even when they are the ones removed.
            if (locationParams == this.params && !this.pendingParams.isEmpty()) {
                this.params = (LocationParams) this.pendingParams.remove(0);
            }
        }
        if (attachCount > 0) {
            updateIcon(context);
        }
    }

    public final void updateIcon(Context context) {
        LocationParams locationParams = this.params;
        List<LocationParams> list = this.pendingParams;
        if (list != null) {
            for (LocationParams candidate : list) {
                // Because of >=, later entries win ties: current priority 2 with pending [A(2),
                // B(1)] picks A.
                if (candidate.getIconPriority() >= locationParams.getIconPriority()) {
                    locationParams = candidate;
                }
            }
        }
        setAnchor(locationParams.getAnchor().x, locationParams.getAnchor().y);
        // If no selected bitmap can be made, the old icon stays; otherwise the params' bitmap
        // comes before the resource id, and resource 0 leaves the icon unchanged.
        if (selected) {
            Bitmap selectedBitmap = MapCoreUtilsKt.createSelectedBitmap(context, locationParams);
            if (selectedBitmap != null) {
                setIcon(selectedBitmap);
            }
        } else if (locationParams.getBitmap() != null) {
            setIcon(locationParams.getBitmap());
        } else if (locationParams.getResource() != 0) {
            setIcon(locationParams.getResource());
        }
    }

    @Override
    public final LiveMapMarkerInfoBelowDrawer getInfoBelowDrawer() {
        return null;
    }

    @Override
    public final LocationParams getLocationParams() {
        return this.params;
    }

    @Override
    public final NearbyJourneyParams getJourneyParams() {
        return null;
    }

    @Override
    public final void remove() {
        mapComponent.removeMarker(this.params.getLocation());
    }

    @Override
    public final void setAdditionalInfosBelowVisible(int mapFeatures, Context context) {
    }

    @Override
    public final void setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer liveMapMarkerInfoBelowDrawer) {
    }

    @Override
    public final void setSelected(boolean selected, Context context) {
        this.selected = selected;
        if (selected) {
            updateIcon(context);
            // Adds 487 to the current z-index; deselecting resets to the params' own z-index
            // rather than subtracting.
            setZIndex(getZIndex() + 487.0f);
            return;
        }
        updateIcon(context);
        setZIndex(this.params.getZIndex());
    }
}
