package talnolor;

import android.content.Context;
import android.content.SharedPreferences;

import de.talnolor.app.MainConfig;

/**
 * Push state of this device (registration token, user id, server registration, user agreement),
 * kept in the same preferences file that PushRegistrationHandler reads.
 */
public final class PushHelper {
    private PushHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean hasUserAgreement(Context context) {
        return prefs(context).getBoolean("user_agreement", false);
    }

    /**
     * Push is available: it is configured, and the user has agreed where an agreement is required.
     */
    public static boolean isPushEnabled(Context context) {
        MainConfig config = MainConfig.getInstance();
        return config.isPushEnabled()
                && (!config.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false) || hasUserAgreement(context));
    }

    /**
     * Push can be used: it is configured and the user has agreed to push messages, which every
     * subscription request needs (TalnolorSubscriptionRequest.checkUserAgreement).
     */
    public static boolean isEnabled(Context context) {
        return MainConfig.getInstance().isPushEnabled() && hasUserAgreement(context);
    }
}
