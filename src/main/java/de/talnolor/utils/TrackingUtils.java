/*
 * Maps app values to webbug tracking strings and sends subscription events. Tab tags become tab
 * types or tracking parameters. A modification code picks the event name, and the subscription
 * kind picks the type value sent with it. Unknown tab tags or subscription kinds give fallback
 * strings or no event, rather than errors.
 */
package de.talnolor.utils;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.tracking.Webbug;
import de.talnolor.tracking.data.TrackingParam;

import talnolor.Reminder;
import talnolor.AppSettings;
import talnolor.PushAbo;

import java.util.List;

/**
 * Utilities for webbug tracking
 */
public class TrackingUtils {

    /**
     * Returns the tab type for the respective settings value
     */
    public static String getTabTypeForTag(String tabTag) {
        // Switching on a String throws NullPointerException for null. An unknown tag gives an
        // empty string.
        switch (tabTag) {
            case "cr":
                return "CONNECTION";
            case "cro":
                return "STORED_CONNECTION";
            case "loc":
                return "LOCATION";
            case "map":
                return "MAP";
            case "nearby":
                return "NEARBY";
            case "st":
                return "STATION";
            case "drag_and_drop":
                return "DRAG_AND_DROP";
            default:
                return "";
        }
    }

    /**
     * Returns the tracking parameter for the respective settings value
     */
    public static String getTrackingParamForTab(String tabTag) {
        // Same tags as getTabTypeForTag; an unknown one gives "undefined" here instead.
        switch (tabTag) {
            case "cr":
                return "connection";
            case "cro":
                return "savedtrip";
            case "loc":
                return "location";
            case "map":
                return "map";
            case "nearby":
                return "nearby";
            case "st":
                return "stations";
            case "drag_and_drop":
                return "dragdrop";
            default:
                return "undefined";
        }
    }

    /**
     * @param settingsKey the settings key holding the default tab
     *
     * @param tabTag      the tag of the tab to check
     *
     * @return true if the respective tab is the default one
     */
    public static boolean isDefaultTab(String settingsKey, String tabTag) {
        // Only the first configured entry counts. An unknown tag maps to an empty type, so it
        // matches only an empty first entry.
        String defaultTab = AppSettings.instance.getStringArray(settingsKey, "")[0];
        return getTabTypeForTag(tabTag).equals(defaultTab);
    }

    /**
     * Sends a subscription event to the webbug for connection reminders
     */
    public static void trackReminderEvent(int modificationType, Reminder.Type type) {
        // Other reminder types send nothing.
        if (Reminder.Type.CONNECTION_REMINDER != type) {
            return;
        }
        Webbug.trackEvent(getSubscriptionEventName(modificationType), new Webbug.KeyValue("type", "hoponoffalarm"));
    }

    public static void trackPushEvent(int modificationType, PushAbo pushAbo) {
        String event = getSubscriptionEventName(modificationType);

        String type = "";
        // The first matching subclass wins. A PushAbo of none of these types keeps the empty type.
        if (pushAbo instanceof ConnectionPushAbo) {
            type = "tripalarm";
        } else if (pushAbo instanceof IntervalPushAbo) {
            type = "commuteralarm";
        } else if (pushAbo instanceof JourneyPushAbo) {
            type = "journeyalarm";
        }

        // Leaves without sending for unknown subscription kinds, even when the event name is set.
        if (type.equals("")) {
            return;
        }

        Webbug.trackEvent(event, new Webbug.KeyValue("type", type));
    }

    public static void trackNewsEvent(int modificationType) {
        // Always sent; the type value is fixed for news.
        Webbug.trackEvent(getSubscriptionEventName(modificationType), new Webbug.KeyValue("type", "newsalarm"));
    }

    public static String getSubscriptionEventName(int modificationType) {
        String event;
        // 1 means added, 2 edited, 4 deleted. Any other code, 3 included, gives an empty name,
        // which the track methods send unchanged.
        switch (modificationType) {
            case 1:
                event = "subscription-added";
                break;
            case 4:
                event = "subscription-deleted";
                break;
            case 2:
                event = "subscription-edited";
                break;
            default:
                event = "";
        }
        return event;
    }

    /**
     * Keeps list order and size, so an empty list gives an empty array.
     */
    public static Webbug.KeyValue[] convertParamsToArray(List<TrackingParam> params) {
        Webbug.KeyValue[] array = new Webbug.KeyValue[params.size()];
        for (int i = 0; i < params.size(); i++) {
            TrackingParam param = params.get(i);
            array[i] = new Webbug.KeyValue(param.getName(), param.getValue());
        }
        return array;
    }
}
