/*
 * Static helpers that read the GNSS hardware model, the hardware year and the location-enabled
 * state straight from a LocationManager.
 */
package talnolor;

import android.location.LocationManager;

import java.util.WeakHashMap;

public final class GnssCompat {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        new WeakHashMap<>();
    }

    public static final class GnssApi {
        /**
         * Call these only on API levels that provide these LocationManager methods; older levels
         * lack them.
         */
        public static String getHardwareModel(LocationManager locationManager) {
            return locationManager.getGnssHardwareModelName();
        }

        public static int getHardwareYear(LocationManager locationManager) {
            return locationManager.getGnssYearOfHardware();
        }

        public static boolean isLocationEnabled(LocationManager locationManager) {
            return locationManager.isLocationEnabled();
        }
    }
}
