/*
 * Flags a JobScheduler job as important while the app is in the foreground.
 */
package talnolor;

import android.app.job.JobInfo;

public final class JobInfoUtils {
    public static void markImportantWhileForeground(JobInfo.Builder $this$markImportantWhileForegroundCompat) {
        $this$markImportantWhileForegroundCompat.setImportantWhileForeground(true);
    }
}
