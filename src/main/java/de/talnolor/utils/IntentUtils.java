package de.talnolor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import de.talnolor.platform.PlatformKit;

/**
 * Utilities about intent handling.
 */
public class IntentUtils {

    /**
     * Tries to start an explicit activity in given package.
     *
     * @param context                android context
     * @param packageName            package of the app to start
     * @param fallbackToPlayServices should we try to redirect to google play services if package was not found
     * @return true, if the activity could be started, false if package was not found
     */
    public static boolean openAppById(Context context, String packageName, boolean fallbackToPlayServices) {
        PackageManager pm = context.getPackageManager();
        // With no launch intent, an explicit main/launcher intent for the package is tried; the
        // new-task flags let it start from a non-activity context.
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (startActivityIfAvailable(context, intent)) {
            return true;
        }

        // The store is only opened after the start failed, and the method still returns false.
        if (fallbackToPlayServices) {
            PlatformKit.getInstance().openStoreForApp(context, packageName, true, 0);
        }
        return false;
    }

    /**
     * Only ActivityNotFoundException is caught; other failures of startActivity propagate.
     */
    public static boolean startActivityIfAvailable(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
