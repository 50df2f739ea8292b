package de.talnolor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.talnolor.app.MainConfig;

public class UserAgentUtils {

    /**
     * Liest den vom System oder vom Entwickler vergebenen User-Agent String aus.
     * 
     * Der User-Agent muss nicht gesetzt sein. Es wird ein Default Wert zurückgegeben.
     * 
     * @param context verwendeter Context
     * @return der User-Agent String
     */
    public static String getUserAgent(Context context) {

        // The http.agent system property is used, or the app default if it is not set.
        String userAgent = System.getProperty("http.agent", AppUtils.getDefaultUserAgent());

        // The version prefix is added only when UAVERSIONSTRING is configured and package info can
        // be read. For example, "App/123 (Android_13) " followed by the base agent.
        if (MainConfig.instance.hasOption("UAVERSIONSTRING")) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int versionCode;

            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (packageInfo != null) {
                String version = MainConfig.instance.getString("UAVERSIONSTRING");
                versionCode = packageInfo.versionCode;

                userAgent = version + "/" + versionCode + " (Android_" + Build.VERSION.RELEASE + ") " + userAgent;
            }
        }

        return userAgent;

    }
}
