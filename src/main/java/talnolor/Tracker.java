/*
 * Receives tracking calls: session start and end, page views, and actions or events with optional
 * parameters. Each call comes either on its own or tied to an Activity.
 */
package talnolor;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public interface Tracker {
    void endSession();

    void startSession();

    void trackAction(String category, String action, HashMap params);

    void trackActivityEvent(Activity activity, String category, String name, Map<String, String> params);

    void trackActivityPage(Activity activity, String screenName, HashMap params);

    void trackEvent(String category, String action, Map<String, String> params);

    void trackPage(String screenName, HashMap params);
}
