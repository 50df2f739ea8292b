/*
 * Promotes running work to the foreground. Unless the result is already cancelled, it checks that
 * the work's spec exists and is not finished, tells the starter to start foreground for that id,
 * and starts the service with an Intent built for the id and ForegroundInfo. The result is then
 * completed with null, and any Throwable along the way completes it exceptionally instead.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;
import androidx.work.ForegroundUpdater;

public final class ForegroundWorkRunnable implements Runnable {
    public final SettableResult worker;
    public final ForegroundInfo foregroundInfo;
    public final ForegroundUpdater workManager;
    public final UUID workId;
    public final Context context;

    public ForegroundWorkRunnable(ForegroundUpdater workManager, SettableResult worker, UUID id, ForegroundInfo info, Context context) {
        this.workManager = workManager;
        this.worker = worker;
        this.workId = id;
        this.foregroundInfo = info;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            if (!(worker.value instanceof AbstractResult.Cancelled)) {
                String workIdString = workId.toString();
                WorkStatus.State info = ((androidx.work.impl.model.b) workManager.workSpecDao).f(workIdString);
                // A missing or finished spec means the worker has already returned its result.
                if (info == null || info.isFinished()) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                ForegroundStarter starter = workManager.foregroundStarter;
                ((WorkProcessorImpl) starter).startForeground(workIdString, foregroundInfo);
                Intent intent = androidx.work.impl.foreground.a.a(context, workIdString, foregroundInfo);
                context.startService(intent);
            }
            // Also reached for a cancelled result, which is completed with null without starting
            // anything.
            worker.set(null);
        } catch (Throwable th) {
            worker.setException(th);
        }
    }
}
