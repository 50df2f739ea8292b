package talnolor;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives sessions, pages, events and actions for analytics. The Activity variants tie a record
 * to the screen being shown.
 */
public interface Tracker {
    void endSession();

    void startSession();

    void trackAction(String str, String str2, HashMap hashMap);

    void trackActivityEvent(Activity activity, String str, String str2, Map<String, String> map);

    void trackActivityPage(Activity activity, String str, HashMap hashMap);

    void trackEvent(String str, String str2, Map<String, String> map);

    void trackPage(String str, HashMap hashMap);
}
