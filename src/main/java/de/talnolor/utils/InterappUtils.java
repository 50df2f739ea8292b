package de.talnolor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import de.talnolor.platform.PlatformKit;
import talnolor.ConnectionRequest;
import talnolor.DateStrings;
import talnolor.TalnolorDateTime;
import talnolor.RequestOptions;
import talnolor.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Allows the generation of links for
 * <ul>
 * <li>Call a Bike ("de.bahn.callabike")
 * <li>Flinkster ("de.bahn.flinkster")
 * </ul>
 * <p>
 * It also contains a method to create those links from RequestParams
 * </p>
 */
public class InterappUtils {
    public static Uri createInterAppUriForReconstruction(Context context, String recoCode) {
        String uriString = context.getString(R.string.haf_inter_app_scheme) + "://";
        uriString += "query?method=recon&ctx=";

        try {
            // The code is URL-encoded so reserved characters in it cannot break the query.
            uriString += URLEncoder.encode(recoCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return Uri.parse(uriString);
    }

    /**
     * creates an url for a deeplink with parameter
     * currently applicable requests are ConnectionRequest and
     * RequestOptions
     *
     * @param context the context
     * @param params  the RequestParams object used to create the url
     * @return null if request is not applicable, else the url
     */
    public static String createInterAppUrlFromRequestParams(Context context, RequestParams params) {
        StringBuilder uriString = new StringBuilder();

        uriString.append(context.getResources().getString(R.string.haf_interapp_intent_filter_scheme));
        uriString.append("://");

        if (params instanceof ConnectionRequest) {
            ConnectionRequest connectionRequest = (ConnectionRequest) params;

            uriString.append("query");
            uriString.append('?');

            // Target comes first, so it gets no leading '&'; viaLocations must have at least one
            // element or this throws.
            Location[] locations = {connectionRequest.target, connectionRequest.start, connectionRequest.vias[0]};
            String[] parameterNames = {"Z", "S", "V"};

            for (int i = 0; i < 3; i++) {
                String key = parameterNames[i];
                Location location = locations[i];

                if (location != null) {
                    // If the target is null, the next parameter starts with '&' directly after
                    // '?'.
                    if (i > 0) {
                        uriString.append("&");
                    }

                    uriString.append(key);
                    uriString.append("=");
                    // Names are URL-encoded, so spaces or '&' in a name cannot break the query.
                    uriString.append(encodeName(location.getName()));

                    // Type 2 adds ZADR=1-style flags, type 3 ZPOI=1-style ones; other types add
                    // nothing.
                    if (location.getType() == 2) {
                        uriString.append("&");
                        uriString.append(key);
                        uriString.append("ADR=1");
                    } else if (location.getType() == 3) {
                        uriString.append("&");
                        uriString.append(key);
                        uriString.append("POI=1");
                    }

                    if (location.getGeoPoint() != null) {
                        uriString.append("&");
                        uriString.append(key);
                        uriString.append("X=");
                        // Coordinates are micro-degrees, longitude as X and latitude as Y, e.g.
                        // 8.5 degrees is 8500000.
                        uriString.append(location.requireGeoPoint().getLongitudeE6());
                        uriString.append("&");
                        uriString.append(key);
                        uriString.append("Y=");
                        uriString.append(location.requireGeoPoint().getLatitudeE6());
                    }

                    // Zero counts as no station number and is left out.
                    if (location.getStationNumber() != 0) {
                        uriString.append("&");
                        uriString.append(key);
                        uriString.append("ID=");
                        uriString.append(location.getStationNumber());
                    }
                }
            }

            uriString.append("&timeSel=");
            uriString.append((connectionRequest.isDeparture ? "depart" : "arrive"));


        } else if (params instanceof RequestOptions) {
            RequestOptions requestOptions = (RequestOptions) params;

            uriString.append("stboard");
            uriString.append('?');

            Location l = requestOptions.start;

            if (l != null) {
                uriString.append("input=");
                uriString.append(encodeName(l.getName()));

                if (l.getStationNumber() != 0) {
                    uriString.append("&").append("inputID=").append(l.getStationNumber());
                }
            }

            // Appended with '&' even without a start location, which gives "stboard?&boardType=".
            uriString.append("&boardType=");
            uriString.append((requestOptions.isDeparture ? "dep" : "arr"));

        } else {
            return null;
        }

        TalnolorDateTime date = params.requestTime;
        if (date != null) {
            // Date and time use fixed German patterns, e.g. 05.03.24 and 14:30.
            uriString.append("&date=").append(date.formatString("dd.MM.yy", Locale.GERMAN));
            uriString.append("&time=").append(date.formatString("HH:mm", Locale.GERMAN));
        }

        return uriString.toString();
    }

    public static String createInterAppUrlFromRequestParams(Context context, RequestParams params, boolean startRequest) {
        String result = createInterAppUrlFromRequestParams(context, params);

        // "&start" is only added when a URL was built, so unsupported params stay null.
        if (startRequest && !TextUtils.isEmpty(result)) {
            result = DateStrings.concat(result, "&start");
        }

        return result;
    }

    public static boolean isAppInstalled(Context context, String appname) {
        boolean app_installed = false;
        if (appname != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // Only the NameNotFoundException decides the result; a null name means not
                // installed.
                pm.getPackageInfo(appname, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
        }
        return app_installed;
    }

    public static boolean isFlinksterInstalled(Context context) {
        return isAppInstalled(context, "de.bahn.flinkster");
    }

    public static boolean isCallABikeInstalled(Context context) {
        return isAppInstalled(context, "de.bahn.callabike");
    }

    /**
     * Sends an interapp call
     *
     * @param targetAppPackage Package name of the app to call (optional)
     * @param targetActivity   Activity name to call (optional)
     * @param uri              url string to send
     */
    public static boolean makeInterappCall(Context context, String targetAppPackage, String targetActivity, String uri) {
        try {
            // This will launch websites etc an/or TransportApps.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

            // If an activity is provided, we set them here. If not, the OS will
            // ask for the app to start.
            if (!TextUtils.isEmpty(targetActivity)) {
                // The class name is resolved in the target package if given, else in the calling app's package.
                if (!TextUtils.isEmpty(targetAppPackage)) {
                    intent.setClassName(targetAppPackage, targetActivity);
                } else {
                    intent.setClassName(context, targetActivity);
                }
            }
            // If no target package is provided, we just leave it empty. There
            // is no need to bind the call to a package name.
            if (!TextUtils.isEmpty(targetAppPackage)) {
                intent.setPackage(targetAppPackage);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openCallABikeInGooglePlay(final Context context) {
        PlatformKit.getInstance().openStoreForApp(context, "de.bahn.callabike", false, 0);
    }

    public static void openFlinksterInGooglePlay(final Context context) {
        PlatformKit.getInstance().openStoreForApp(context, "de.bahn.flinkster", false, 0);
    }

    private static String encodeName(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
