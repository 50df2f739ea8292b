package de.talnolor.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import de.talnolor.app.MainConfig;

import talnolor.TicketingUrlUtils;

public class UrlUtils {
    public static final String PARAM_MODEL = "<PARAM_MODEL>";
    public static final String PARAM_SYST_VER = "<PARAM_SYST_VER>";
    public static final String PARAM_APP_VER = "<PARAM_APP_VER>";
    public static final String PARAM_ENV = "<PARAM_ENV>";
    public static final String PARAM_APP_ID = "<PARAM_APP_ID>";

    public static String getReconstructionKeyFromUrl(Uri uri) {
        String key = null;
        String queryString = uri.getEncodedQuery();
        String[] queryParts = ByteArrayTools.toArray(queryString, "&");
        for (int i = 0; i < queryParts.length; i++) {
            // If VH appears more than once, the last one wins.
            if (queryParts[i].startsWith("VH=")) {
                key = Uri.decode(queryParts[i].substring(3));
            }
        }

        // '+' stands for whitespace in the reconstruction key
        if (key != null) {
            // This runs after decoding, so an encoded "%2B" also becomes a space.
            key = key.replaceAll("\\+", " ");
        }

        return key;
    }

    /**
     * Adds system statistics parameters to a url
     * @param context the context
     * @param url     the url to extend
     */
    public static void addSystemStatistics(Context context, TicketingUrlUtils url) {
        final String microedition_platform = System.getProperty("microedition.platform");
        // Statistics parameters are added only when this system property exists. Otherwise the url
        // is not changed.
        if (microedition_platform != null) {
            url.addParameter("htype", System.getProperty("microedition.platform"));
            if (MainConfig.instance.hasOption("CLIENTLAYOUT")) {
                url.addParameter("clientLayout", MainConfig.instance.getString("CLIENTLAYOUT"));
            }
            url.addParameter("clientType", "ANDROID");
            url.addParameter("clientDevice", System.getProperty("microedition.platform"));
            url.addParameter("clientSystem", "Android" + android.os.Build.VERSION.SDK_INT);
        }
    }

    /**
     * Removes passed parameter from a given url
     * @param url       url to process
     * @param key       the key of the parameter to remove
     * @return          the processed url
     */
    public static String removeParameter(String url, String key) {
        String result = url;
        if ((result != null) && (key != null)) {
            int idxParameterList = result.indexOf("?");
            key += "=";
            // The key is searched only after '?'. Only a match that starts a parameter (right after
            // '?' or '&') counts. If there is no '?', the search starts at -1, which is treated
            // like 0, and the idx check then rejects it.
            int idxKey = result.indexOf(key, idxParameterList);
            while ((idxKey > 0) && (result.charAt(idxKey - 1) != '?') && (result.charAt(idxKey - 1) != '&')) {
                idxKey = result.indexOf(key, idxKey + 1);
            }
            if ((idxParameterList > -1) && (idxKey > -1) && (idxKey > idxParameterList)) {
                int idxKeyEnd = result.indexOf("&", idxKey);
                if (idxKeyEnd == -1) { /* end of parameters list */
                    result = result.substring(0, idxKey);
                } else {
                    // The following '&' is removed too. For example, "?a=1&b=2" with key "a" gives
                    // "?b=2".
                    result = result.substring(0, idxKey) + result.substring(idxKeyEnd + 1, result.length());
                }
            }
            // Removing the last parameter can leave a trailing '&', so it is trimmed here.
            if (result.endsWith("&")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    public static String replaceSystemParams(Context context, String url) {
        // Ticketing placeholders are replaced first. Model and app version are URL-encoded, but
        // the environment and app id are inserted unencoded.
        url = TicketingUrlUtils.resolveUrl(context, url);
        url = url.replace(PARAM_MODEL, Uri.encode(AppInfoFormatter.getModelName()));
        url = url.replace(PARAM_SYST_VER, String.valueOf(Build.VERSION.SDK_INT));
        url = url.replace(PARAM_APP_VER, Uri.encode(AppUtils.getAppVersionName(false)));
        url = url.replace(PARAM_ENV, AppUtils.getFlavor());
        url = url.replace(PARAM_APP_ID, AppUtils.getApplicationId());
        return url;
    }


}
