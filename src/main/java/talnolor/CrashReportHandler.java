/*
 * Turns an uncaught exception into a plain-text crash report and offers it through a notification
 * that opens a send chooser for an email-type intent. The handler keeps the default handler that
 * was installed when it was constructed, and after the report step it always hands the exception
 * on to that handler, so the usual crash behaviour still follows. The report joins device build
 * fields, the app version, the formatted stack trace and every entry of the owner's log. Without a
 * context from the owner, only the hand-on happens.
 */
package talnolor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.talnolor.common.R;

import java.util.Date;

/**
 * Sends uncaught exceptions as a notification for the user to report them back.
 */
public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public CrashLogger owner;
    /**
     * Captured at construction, so it is whatever default handler was installed before this one
     * was created.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(CrashLogger owner) {
        this.owner = owner;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StackTraceElement[] stackArray = throwable.getStackTrace();
        String stacktrace = "--- STACKTRACE BEGIN ---\n";
        stacktrace += throwable.toString() + "\n";

        for (int i = 0; i < stackArray.length; i++)
            stacktrace += "    at " + stackArray[i].toString() + "\n";

        // Only one level of cause is added; the cause of a cause is not walked.
        Throwable ex = throwable.getCause();

        if (ex != null) {
            stacktrace += "Caused by: " + ex.toString() + "\n";
            stackArray = ex.getStackTrace();
            for (int i = 0; i < stackArray.length; i++)
                stacktrace += "    at " + stackArray[i].toString() + "\n";
        }

        stacktrace += "--- STACKTRACE END ---\n\n";

        if (owner.getContext() != null) {
            Context context = owner.getContext();
            Intent intent = new Intent("android.intent.action.SEND");
            String subject = "Crash Report " + context.getString(R.string.haf_app_name) + " "
                    + new Date().toLocaleString();
            String report = "BOARD: " + Build.BOARD + "\n"
                    + "BRAND: " + Build.BRAND + "\n"
                    + "DEVICE: " + Build.DEVICE + "\n"
                    + "DISPLAY: " + Build.DISPLAY + "\n"
                    + "FINGERPRINT: " + Build.FINGERPRINT + "\n"
                    + "HOST: " + Build.HOST + "\n"
                    + "ID: " + Build.ID + "\n"
                    + "MODEL: " + Build.MODEL + "\n"
                    + "PRODUCT: " + Build.PRODUCT + "\n"
                    + "TAGS: " + Build.TAGS + "\n"
                    + "TIME: " + Build.TIME + "\n"
                    + "TYPE: " + Build.TYPE + "\n"
                    + "USER: " + Build.USER + "\n"
                    + "INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n"
                    + "RELEASE: " + Build.VERSION.RELEASE + "\n"
                    + "SDK: " + Build.VERSION.SDK + "\n\n";
            try {
                // Flags 0 asks only for basic package info, which is enough for the version name
                // and code.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                report += "VersionName: " + packageInfo.versionName + "\n";
                report += "VersionCode: " + packageInfo.versionCode + "\n\n";
            } catch (PackageManager.NameNotFoundException e) {
                // Version information is left out if the package can't be found
            }

            CrashLogger logger = owner;
            StringBuilder log = new StringBuilder("---- LOG ----\n\n");
            // Each log entry becomes one line, in the order the logger holds them.
            for (int i = 0; i < logger.logEntries.size(); i++) {
                log.append(logger.logEntries.get(i));
                log.append("\n");
            }
            String text = report + stacktrace + log.toString();

            intent.putExtra("android.intent.extra.EMAIL", new String[]{"crash-reports@reports.example"});
            intent.putExtra("android.intent.extra.TEXT", text);
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.setType("message/rfc822");
            Intent chooser = Intent.createChooser(intent, "Send Crash Report");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "de.talnolor.android.basis.notification.standardchannel");
            builder.setSmallIcon(android.R.drawable.stat_notify_error);
            builder.setContentTitle(context.getResources().getString(R.string.haf_app_name));
            builder.setContentText("Send Crash Report");
            builder.setWhen(System.currentTimeMillis());
            // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent left by an earlier
            // report is reused with its extras replaced, so the notification always carries the
            // newest report text.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            Notification notification = builder.build();
            // Auto-cancel removes the notification once it is tapped. It is posted under the fixed
            // id 100, so a later crash replaces it rather than adding another.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            ((NotificationManager) context.getSystemService("notification")).notify(100, notification);
        }

        // Runs even without a context, so the thread still ends as it would without this handler.
        defaultHandler.uncaughtException(thread, throwable);
    }
}
