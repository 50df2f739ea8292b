/*
 * Chooses which LocationService the app gets. getLocationService checks a debug flag and, when
 * both fake coordinates parse, wraps the default service in a FakeLocationService; otherwise it
 * returns the default. getDefaultLocationService prefers the service PlatformKit supplies and
 * falls back to the shared AndroidLocationService.instance only when that is null. The shared
 * instance is created or replaced under a lock on that class.
 */
package de.talnolor.positioning;

import android.content.Context;

import de.talnolor.platform.PlatformKit;

import talnolor.DebugPreferencesKt;
import talnolor.AndroidLocationService;
import talnolor.FakeLocationService;

/**
 * Stellt eine Instanz vom LocationService zur Verfügung.
 */

public class LocationServiceFactory {

    public static LocationService getDefaultLocationService(Context context) {
        // A non-null platform service is returned as is, and the shared instance is left
        // untouched.
        LocationService service = PlatformKit.getInstance().getLocationService(context);

        if (service == null) {
            Context appContext = context.getApplicationContext();
            // Instanz neu anlegen, falls keine existiert oder sie zu einem anderen Context gehört
            synchronized (AndroidLocationService.class) {
                LocationService current = AndroidLocationService.instance;
                if (current == null || appContext != current.context) {
                    AndroidLocationService.instance = new AndroidLocationService(appContext);
                }
            }
            service = AndroidLocationService.instance;
        }

        return service;
    }

    /**
     * @param context Anwendungscontext für den Ortungsdienst.
     * @return Eine Instanz des LocationServices.
     */
    public static LocationService getLocationService(Context context) {
        Context appContext = context.getApplicationContext();
        if (DebugPreferencesKt.isFlagSet("gps_fake_enable")) {

            Double lat = null;
            try {
                // Commas become dots, so "52,5" parses as 52.5; any exception while reading or
                // parsing leaves lat null.
                lat = Double.parseDouble(DebugPreferencesKt.getPreference("gps_fake_lat").replace(",", "."));
            } catch (Exception e) {
                DebugPreferencesKt.getPreference("gps_fake_lat");
            }
            Double lon = null;
            try {
                lon = Double.parseDouble(DebugPreferencesKt.getPreference("gps_fake_lon").replace(",", "."));
            } catch (Exception e) {
                DebugPreferencesKt.getPreference("gps_fake_lon");
            }

            // Both coordinates must parse; if either is null the flag has no effect and the
            // default service is used.
            if (lat != null && lon != null) {
                return new FakeLocationService(appContext, getDefaultLocationService(appContext), lat, lon);
            }
        }
        return getDefaultLocationService(appContext);
    }

}
