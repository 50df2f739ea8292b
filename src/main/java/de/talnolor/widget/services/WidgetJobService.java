/*
 * Runs scheduled widget refresh jobs by handing each job's widget ids and foreground flag to a
 * WidgetUpdateTask on a new thread.
 */
package de.talnolor.widget.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.support.annotation.RequiresApi;

import de.talnolor.utils.WidgetJobCleaner;

@RequiresApi(23)
public class WidgetJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        int[] appWidgetIds = params.getExtras().getIntArray("appWidgetId");
        // The flag is false when the extra is missing.
        boolean slow = params.getExtras().getBoolean("widget.foreground", false);
        WidgetUpdateTask widgetUpdateTask = new WidgetUpdateTask(this, this, appWidgetIds, slow, params);
        new Thread(widgetUpdateTask).start();
        // Returning true tells the scheduler that the job keeps running after this method returns;
        // params goes to the task along with the service.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        WidgetJobCleaner.cleanup(this);
        // Cleanup runs first, and returning false asks the scheduler not to reschedule the stopped
        // job.
        return false;
    }

}
