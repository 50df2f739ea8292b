/*
 * Review prompt rule that reads its thresholds from app settings: minimum app starts, minimum
 * distinct days, and whether connection requests are required. It checks them against trigger
 * events aggregated per type. evaluate runs the query from buildQuery and passes the cursor to
 * rulesMet; any failure yields false.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.talnolor.utils.AppUtils;

import java.util.Locale;

public final class StandardReviewRuleset extends TriggerStore {

    public final boolean connRequestNecessary;
    public final int minAppStarts;
    public final int minDays;

    public StandardReviewRuleset() {
        // Defaults apply when a setting is absent: no connection request required, 10 app starts,
        // 3 days.
        connRequestNecessary = AppSettings.instance.getBoolean("SMARTREVIEW_CONNREQUEST_NECESSARY", false);
        minAppStarts = AppSettings.instance.getInt("SMARTREVIEW_MIN_APPSTARTS", 10);
        minDays = AppSettings.instance.getInt("SMARTREVIEW_MIN_DAYS", 3);
    }

    /**
     * Build the query used to determine review prompt elegibility. It differentiates between the case where the
     * ReviewPrompt version check should be performed and the case where it should not be.
     */
    public static String buildQuery() {
        // With the update check disabled, all trigger events count regardless of app version.
        if (AppSettings.instance.getBoolean("SMARTREVIEW_DISABLE_UPDATE_CHECK", false)) {
            // Per event type this counts the rows and the distinct calendar days; the millisecond
            // timestamp is divided by 1000 for SQLite's unixepoch modifier, so days are UTC dates.
            return String.format(Locale.US, "SELECT %1$s, count(*) AS %2$s, count(DISTINCT date(%3$s.%4$s / 1000, 'unixepoch')) AS %5$s FROM %3$s GROUP BY %1$s",
                    "eventtype",
                    "eventcount",
                    "triggerevents",
                    "timestamp",
                    "days");
        }
        else return String.format(Locale.US, "SELECT %1$s, count(*) AS %2$s, count(DISTINCT date(%3$s.%4$s / 1000, 'unixepoch')) AS %5$s FROM %3$s, %6$s WHERE (lastPrompt.lastVersion is NULL OR %7$s > lastPrompt.lastVersion) AND %7$s == %8$s GROUP BY %1$s",
                "eventtype",
                "eventcount",
                "triggerevents",
                "timestamp",
                "days",
                String.format(Locale.US, "(SELECT max(%1$s.%2$s) AS lastVersion FROM %1$s) lastPrompt",
                        "FeedbackPromptLog",
                        "appversion"),
                "appversion",
                AppUtils.getVersionCode());
    }

    @Override
    @SuppressLint("NewApi")
    public final boolean evaluate(SQLiteDatabase db) {
        try {
            // try-with-resources closes the cursor even when rulesMet throws.
            try (Cursor cursor = db.rawQuery(buildQuery(), null)) {
                return rulesMet(cursor);
            }
        } catch (Exception e) {
            // Errors are logged in debug builds only; any exception makes the rules count as
            // unmet.
            if(AppUtils.isDebug()) Log.e("StandardRulesetEval", "Error checking review prompt rules!", e);
        }
        return false;
    }


    public final boolean rulesMet(Cursor cursor) {
        int appStarts = 0;
        int days = 0;
        boolean connRequestEvents = false;
        boolean timePrefEvents = false;

        if (cursor.moveToFirst()) {
            do {
                // Rows are keyed by event type: 1 supplies app starts and days, 2 and 3 only mark
                // that such events occurred, and other types are ignored.
                switch (cursor.getInt(cursor.getColumnIndex("eventtype"))) {
                    case 1:
                        appStarts = cursor.getInt(cursor.getColumnIndex("eventcount"));
                        days = cursor.getInt(cursor.getColumnIndex("days"));
                        break;

                    case 2:
                        if (cursor.getInt(cursor.getColumnIndex("eventcount")) > 0) {
                            timePrefEvents = true;
                        }
                        break;

                    case 3:
                        if (cursor.getInt(cursor.getColumnIndex("eventcount")) > 0) {
                            connRequestEvents = true;
                        }
                        break;

                    default:
                        // Do nothing
                }
            } while (cursor.moveToNext());
        }

        // Days counts only type 1 events. With the defaults, 12 starts over 2 distinct days fails
        // the day rule, while 12 starts over 3 days passes.
        if (appStarts < minAppStarts || days < minDays) return false;
        // When connection requests are required, both type 2 and type 3 events must exist.
        if (connRequestNecessary && (!connRequestEvents || !timePrefEvents)) return false;

        return true;
    }
}
