package de.talnolor.maps.listener;

import de.talnolor.data.MapGeometry;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.maps.events.GeoEvent;
import de.talnolor.maps.events.JourneyGeoEvent;
import de.talnolor.maps.events.LocationGeoEvent;
import de.talnolor.maps.marker.MapMarker;

public interface MapEventCallback {

    void onMapReady();

    /**
     * Executed when a click on a location marker is detected
     */
    void onLocationClicked(LocationGeoEvent locationEvent);

    /**
     * Executed when a click on a journey is detected, containing the MatchingJourney as object of the click
     */

    void onJourneyClicked(JourneyGeoEvent journeyEvent);

    /**
     * Executed when a click on map is detected, containing the GeoPoint of the click
     */
    void onMapClicked(GeoEvent geoEvent);

    /**
     * Executed when a longClick on map is detected, containing the GeoPoint of the click
     */
    void onMapLongClicked(GeoEvent geoEvent);

    /**
     * Executed when the camera of the map is changed
     */
    void onCameraChange(CameraEvent cameraEvent);

    /**
     * Executed when a marker is dragged manually
     */
    void onMarkerDragged(MapMarker marker, GeoEvent geoEvent);

    /**
     * Executed when a MapGeometry like a Polygon or Circle is clicked on
     */
    void onMapGeometryClicked(MapGeometry geometry);
}
