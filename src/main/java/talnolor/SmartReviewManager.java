/*
 * Keeps one process-wide manager for in-app review prompts, backed by a SQLite database that is
 * opened writable at construction. The SMARTREVIEW_ENABLED setting chooses real or no-op trigger
 * and feedback stores. logTriggerEvent adds a row to triggerevents when the feedback store allows
 * it. logFeedbackPrompt clears trigger events and adds a row to FeedbackPromptLog.
 * sendFeedbackMail builds a mailto intent whose body carries app, device and push details.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.platform.PlatformKit;
import de.talnolor.spf.R;
import de.talnolor.utils.AppInfoFormatter;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

public final class SmartReviewManager {
    public final Context context;
    public final FeedbackPromptStore feedbackPromptStore;
    public final TriggerStore triggerStore;
    @SuppressLint("StaticFieldLeak")
    public static SmartReviewManager instance;
    public SQLiteDatabase database;

    public interface SmartReviewHook {
    }

    public SmartReviewManager(Context context) {
        this.context = context;
        TriggerStore triggerStore;
        // The setting is read once for each store with the same key and default false, so both
        // stores are real or both are no-op unless the setting changes between the two reads.
        if (AppSettings.instance.getBoolean("SMARTREVIEW_ENABLED", false)) {
            TriggerStore ruleset = new StandardReviewRuleset();
            triggerStore = ruleset;
        } else {
            TriggerStore ruleset = new TriggerStore.NoOp();
            triggerStore = ruleset;
        }
        this.triggerStore = triggerStore;

        final FeedbackPromptStore x;
        if (AppSettings.instance.getBoolean("SMARTREVIEW_ENABLED", false)) {
            SmartReviewFeedbackStore feedbackPromptStore = new SmartReviewFeedbackStore();
            x = feedbackPromptStore;
        } else {
            FeedbackPromptStore feedbackPromptStore = new FeedbackPromptStore.NoOp();
            x = feedbackPromptStore;
        }
        this.feedbackPromptStore = x;

        // The database is opened once here through the helper, which also receives the feedback
        // store, and is kept for all later logging.
        SmartReviewDbHelper mDbHelper = new SmartReviewDbHelper(context, x);
        database = mDbHelper.getWritableDatabase();
    }

    /**
     * synchronized makes concurrent first calls build only one manager; the context passed on
     * later calls is ignored.
     */
    public static synchronized SmartReviewManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmartReviewManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void sendFeedbackMail(Context context) {
        // ACTION_SENDTO with a mailto: URI addresses the intent to mail apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO).setType("text/plain").setData(Uri.parse("mailto:"));

        // set email address to send feedback mail to
        String[] receiver = AppSettings.instance.getStringArray("SMARTREVIEW_FEEDBACK_MAIL", "");

        // the check for a configured address can be disabled
        boolean disableFeedbackMailCheck = AppSettings.instance.getBoolean("SMARTREVIEW_DISABLE_FEEDBACK_MAIL_CHECK", false);

        // fails if no address is configured and the check is enabled
        if (!disableFeedbackMailCheck && (receiver == null || receiver.length == 0 || receiver.length == 1 && TextUtils.isEmpty(receiver[0]))) {
            // For example, a configured array holding one empty string counts as no address and
            // throws, unless the check is disabled.
            throw new RuntimeException("No feedback email configured.");
        }

        mail.putExtra(Intent.EXTRA_EMAIL, receiver);

        // set optional subject
        String subject = context.getString(R.string.haf_smartreview_feedback_mail_subject);
        if (subject != null) {
            mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.haf_smartreview_feedback_mail_subject));
        }

        // app and device details for the body text
        String details = (AppUtils.isLibrary()
                ? "App: " + AppUtils.getCoatVersionName(context) + "\n"
                + "TALNOLOR-Library-Version: " + AppUtils.getVersionLabel() + " (" + AppUtils.getAppVersionName(true) + ")\n"
                : "App: " + AppUtils.getVersionLabel() + " (" + AppUtils.getAppVersionName(true) + ")\n")
                + "Model: " + AppInfoFormatter.getModelName() + "\n"
                + "System version: " + Build.VERSION.SDK_INT + "\n";
        // Up to here the details name the app (plus the library version for library builds), the
        // device model and the SDK level; the platform services version, language, locale and
        // timezone are added next.
        PlatformKit platformKit = PlatformKit.getInstance();
        details = details
                + platformKit.getServicesVersionPrefix(context, false)
                + " "
                + platformKit.getServicesVersion(context)
                + "\n"
                + "Language: " + AppInfoFormatter.getLanguage(context) + "\n"
                + "Locale: " + AppInfoFormatter.getLocale(context) + "\n"
                + "Timezone: " + AppInfoFormatter.getTimezone() + "\n";
        // Push identifiers are added only when push is enabled, and an empty or null value is
        // written as N/A.
        if (AppSettings.instance.isPushEnabled()) {
            String userId = PushRegistrationHandler.getInstance().getUserId(context);
            String registrationId = PushRegistrationHandler.getInstance().getRegistrationId(context);
            details = details
                    + "Push user ID: " + (TextUtils.isEmpty(userId) ? "N/A" : userId) + "\n"
                    + "Push token: " + (TextUtils.isEmpty(registrationId) ? "N/A" : registrationId) + "\n";
        }

        // set optional body text
        String bodyText = context.getString(R.string.haf_smartreview_feedback_mail_content, details);

        if (bodyText != null) {
            mail.putExtra(Intent.EXTRA_TEXT, bodyText);
        }

        // If no app can handle the mail intent, a toast reports the error instead of letting the
        // exception propagate.
        try {
            context.startActivity(mail);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(context, R.string.haf_error_smartreview_feedback);
        }
    }

    public final void logTriggerEvent(int event) {
        ContentValues e = new ContentValues();
        e.put("eventtype", event);
        e.put("timestamp", System.currentTimeMillis());
        e.put("appversion", AppUtils.getVersionCode());
        // Each row holds the event type, the current time in milliseconds and the app version
        // code; it is not inserted if the database is read-only or the feedback store declines it.
        if (!database.isReadOnly() && feedbackPromptStore.shouldStoreEvent(database)) {
            database.insert("triggerevents", null, e);
        }
    }

    public final void logFeedbackPrompt() {
        // Trigger events are cleared before the prompt row is inserted, and both steps are skipped
        // when the database is read-only.
        if (!database.isReadOnly()) {
            feedbackPromptStore.clearTriggerEvents(database);

            ContentValues e = new ContentValues();
            e.put("appversion", AppUtils.getVersionCode());
            e.put("timestamp", System.currentTimeMillis());
            database.insert("FeedbackPromptLog", null, e);
        }
    }
}
