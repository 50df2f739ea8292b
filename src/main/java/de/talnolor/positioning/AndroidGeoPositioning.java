/*
 * Adapts an Android Location to GeoPositioning by reading each value from the wrapped location
 * when asked.
 */
package de.talnolor.positioning;

import android.location.Location;

import de.talnolor.data.GeoPoint;

import talnolor.TalnolorDateTime;

/**
 * Standard implementation of the GeoPositioning class with the default Android Location API
 */
public class AndroidGeoPositioning extends GeoPositioning {

    public final Location location;

    public AndroidGeoPositioning(Location location) {
        this.location = location;
    }

    @Override
    public GeoPoint getPoint() {
        // Builds the point from the location's latitude and longitude in degrees.
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }

    @Override
    public TalnolorDateTime getTimestamp() {
        TalnolorDateTime dt = new TalnolorDateTime();
        // Location.getTime is in milliseconds since the epoch.
        dt.setMillis(location.getTime());
        return dt;
    }

    @Override
    public int getAccuracy() {
        // The fraction is truncated, so an accuracy of 7.9 m becomes 7.
        return (int) location.getAccuracy();
    }

    @Override
    public int getAltitude() {
        // Altitude is truncated to whole meters in the same way.
        return (int) location.getAltitude();
    }

    @Override
    public AccuracyType getAccuracyType() {
        return location.hasAccuracy() ? AccuracyType.METERS : AccuracyType.UNKNOWN;
    }

    @Override
    public AltitudeType getAltitudeType() {
        return location.hasAltitude() ? AltitudeType.METERS_NN : AltitudeType.UNKNOWN;
    }

    @Override
    public float getSpeed() {
        return location.getSpeed();
    }

    @Override
    public int getBearing() {
        // Gives -1 when the location has no bearing; a bearing of 359.7 becomes 359.
        return (int) (location.hasBearing() ? location.getBearing() : -1);
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String getProvider() {
        return location.getProvider();
    }

}
