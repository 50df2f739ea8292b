package de.talnolor.positioning;

import android.location.Location;

import de.talnolor.data.GeoPoint;

import talnolor.TalnolorDateTime;

/**
 * Base for a position fix; coordinates are in microdegrees, e.g. 52520000 means 52.52.
 */
public abstract class GeoPositioning {


    public static enum AccuracyType {
        UNKNOWN, METERS, BINARY // accurate / inaccurate
    }

    public static enum AltitudeType {
        UNKNOWN, METERS_NN, CM_RELATIVE
    }

    public abstract GeoPoint getPoint();

    public abstract TalnolorDateTime getTimestamp();

    public int getAccuracy() {
        return 0;
    }

    public int getAltitude() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    /**
     * The direction of travel if this fix is associated with a moving object, in degrees.
     * The direction is defined as the horizontal angle measured in degrees
     * clockwise from the north direction. For example, a direction of 90 degrees implies a
     * heading due east (right direction if north is up).
     *
     * @return bearing in degrees or -1 if no bearing is available
     * @see Location#getBearing()
     */
    public int getBearing() {
        return -1;
    }

    public AccuracyType getAccuracyType() {
        return AccuracyType.UNKNOWN;
    }

    public AltitudeType getAltitudeType() {
        return AltitudeType.UNKNOWN;
    }

    public abstract String getProvider();

    public boolean isIndoor() {
        return false;
    }

    public abstract Location getLocation();

    public double getLatitudeDouble() {
        return getLatitude() / 1E6;
    }

    public int getLatitude() {
        return getPoint().getLatitudeE6();
    }

    public double getLongitudeDouble() {
        return getLongitude() / 1E6;
    }

    public int getLongitude() {
        return getPoint().getLongitudeE6();
    }

    /**
     * Comparable only with the same accuracy type: meters are better when smaller, binary when
     * larger; unknown is never more accurate.
     */
    public boolean isMoreAccurateThan(GeoPositioning that) {
        if (this.getAccuracyType() != that.getAccuracyType()) {
            return false;
        }

        switch (this.getAccuracyType()) {
            case BINARY:
                return this.getAccuracy() >= that.getAccuracy();
            case METERS:
                return this.getAccuracy() <= that.getAccuracy();
            case UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * True only if both timestamps exist and this one is more than the threshold later, e.g. 30 s
     * needs a gap above 30000 ms.
     */
    public boolean isNewerThan(GeoPositioning that, int thresholdInSec) {
        return this.getTimestamp() != null && that.getTimestamp() != null
                && this.getTimestamp().toEpochMillis() > that.getTimestamp().toEpochMillis()
                + (thresholdInSec * 1000);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": <Lat , Lon: " +
                (getLatitude() / 1E6) + ", " +
                (getLongitude() / 1E6) + "> <Bearing: " +
                getBearing() + ">";
    }
}
