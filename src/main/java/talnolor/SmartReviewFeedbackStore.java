/*
 * SQLite-backed feedback prompt store. Clearing deletes every row of triggerevents.
 * shouldStoreEvent allows an event to be recorded unless FeedbackPromptLog shows a prompt for the
 * app version now installed. A settings flag skips that version check, and reset does nothing.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.talnolor.utils.AppUtils;

import java.util.Locale;

public final class SmartReviewFeedbackStore extends FeedbackPromptStore {

    @Override
    public final void clearTriggerEvents(SQLiteDatabase database) {
        database.execSQL("DELETE FROM triggerevents");
    }

    @Override
    @SuppressLint("NewApi")
    public final boolean shouldStoreEvent(SQLiteDatabase db) {
        boolean promptedForVersion = false;
        // With the update check disabled, events are always stored, whatever was prompted before.
        if (AppSettings.instance.getBoolean("SMARTREVIEW_DISABLE_UPDATE_CHECK", false)) {
            return true;
        }
        try {
            // max(appversion) picks the newest version a prompt was logged for. For example,
            // logged versions 41 and 42 with current version code 42 mean the user was already
            // prompted, so the method returns false.
            Cursor rawQuery = db.rawQuery(String.format(Locale.US, "SELECT max(%1$s) AS lastPromptVersion FROM %2$s", "appversion", "FeedbackPromptLog"), null);
            try {
                // moveToFirst guards against a result with no rows, which leaves the result true.
                if (rawQuery.moveToFirst()) {
                    if (rawQuery.getInt(rawQuery.getColumnIndexOrThrow("lastPromptVersion")) == AppUtils.getVersionCode()) {
                        promptedForVersion = true;
                    }
                }
            } catch (Throwable th) {
                // On any failure while reading, the cursor is closed, a failure of the close is
                // attached as suppressed, and the original error is rethrown.
                if (rawQuery != null) {
                    try {
                        rawQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            rawQuery.close();
        } catch (IllegalArgumentException e) {
            if (AppUtils.isDebug()) {
                Log.e("StandardSmaReStoManager", "Error checking shouldStoreEvent()!", e);
            }
        }
        return !promptedForVersion;
    }

    @Override
    public final void reset() {
    }
}
