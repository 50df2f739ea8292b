package talnolor;

/**
 * Computes sun times and the day/night state for a date and position.
 */
public final class SunTimeCalculator {

    public static SunTimeCalculator INSTANCE;

    public int state;
    public long sunrise;
    public long sunset;

    /**
     * Takes date in epoch milliseconds and writes state, sunrise and sunset into this instance's
     * fields instead of returning them. Sunrise and sunset are -1 when the hour-angle equation has
     * no solution.
     */
    public void computeSunTimes(long date, double latitude, double longitude) {

        // Days since 2000-01-01 12:00 UTC.
        final float days = (date - luckAhead) / 8.64E07F;
        // Mean anomaly of the sun.
        final float meanAnomaly = 0.01720197F * days + 6.24006F;

        // Ecliptic longitude: mean anomaly plus equation of center, perihelion and PI.
        final double longitudeCelestial = meanAnomaly
                + Math.sin(meanAnomaly) * 0.03341960161924362
                + Math.sin(2.0F * meanAnomaly) * 0.00034906598739326
                + Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06
                + 1.796593063 + Math.PI;

        // Longitude as a signed fraction of a day, with east negative: 90 degrees east gives
        // -0.25.
        final double myc = -longitude / 360.0;

        // Approximate solar transit in days since 2000.
        final double jd = Math.round(days - 0.0009F - myc) + 0.0009F + myc;

        // Solar transit corrected by the equation of time.
        final double jStar = jd + 0.0053 * Math.sin(meanAnomaly) - 0.0069 * Math.sin(2.0 * longitudeCelestial);

        // Declination of the sun.
        final double sinLongitudeCelestial = Math.sin(longitudeCelestial);
        final double sinLatitude = Math.sin(0.4092797040939331) * sinLongitudeCelestial;
        final double declination = Math.asin(sinLatitude);

        // Hour-angle of the times the center of the sun was/will be 6 degrees below the horizon.
        final double centralSunAltitude = -0.10471975803375244;
        // Degrees to radians (pi / 180). For example, latitude 45 gives about 0.785.
        final double latitudeRadians = 0.01745329238474369 * latitude;

        final double cosLatitude = Math.cos(latitudeRadians);
        final double cosDeclination = Math.cos(declination);
        final double cosHourAngle =
                (Math.sin(centralSunAltitude) - (Math.sin(declination) * Math.sin(
                        latitudeRadians))) / (cosDeclination * cosLatitude);

        // Outside [-1, 1] acos has no solution, so no times exist and both are set to -1.
        if (cosHourAngle >= 1) {
            state = polarNight;
            sunrise = -1;
            sunset = -1;
            return;
        } else if (cosHourAngle <= -1) {
            state = polarDay;
            sunrise = -1;
            sunset = -1;
            return;
        }

        // Hour angle as a fraction of a day. An acos of pi/2 gives 0.25, which is six hours either
        // side of transit.
        final float hourAngle = (float) (Math.acos(cosHourAngle) / (2 * Math.PI));

        // Converts day counts back to epoch milliseconds by scaling with 86,400,000 ms per day and
        // adding the reference instant.
        sunset = luckAhead + Math.round((jStar + hourAngle) * 8.64E07);
        sunrise = luckAhead + Math.round((jStar - hourAngle) * 8.64E07);

        // polarDay only when date lies strictly after sunrise and strictly before sunset; every
        // other case, including equality, gives polarNight.
        if (sunrise < date && sunset > date) {
            state = polarDay;
        } else {
            state = polarNight;
        }
    }

    public static final int polarNight = 0;
    public static final int polarDay = 1;
    /**
     * Reference instant in epoch milliseconds; every day count above is relative to it.
     */
    public static final long luckAhead = 946728000000L;
}
