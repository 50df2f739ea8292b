/*
 * Hands work specs from the database to a list of WorkSpecStore schedulers. Inside one guarded
 * database block, it reads the eligible specs through c() with configuration.h and the enqueued
 * specs through b(), and passes each eligible spec id with the current time to k(). Afterwards,
 * stores whose isEmpty() is true receive the eligible specs, and all other stores receive the
 * enqueued ones.
 */
package talnolor;

import androidx.work.Configuration;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecDao_Impl;

import java.util.List;

public final class WorkSchedulers {
    public static final int schedulerLimit;

    static {
        schedulerLimit = 0;
        WorkLogger.createTag("Schedulers");
    }

    public static void schedule(Configuration configuration, WorkDatabase workDatabase, List<WorkSpecStore> schedulers) {
        WorkSpecDao workSpecDao;

        // A null or empty list returns before the database is touched.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }

        List<WorkSpec> eligibleWorkSpecs, enqueuedWorkSpecs;
        workSpecDao = workDatabase.v();


        // k() sits in finally, so it runs even when a read throws, while o() is reached only when
        // every call before it succeeded.
        workDatabase.c();
        try {
            int maxLimit = configuration.h;
            eligibleWorkSpecs = ((WorkSpecDao_Impl) workSpecDao).c(maxLimit);
            enqueuedWorkSpecs = ((WorkSpecDao_Impl) workSpecDao).b();
            if (eligibleWorkSpecs.size() > 0) {
                // One timestamp is shared by all eligible specs.
                long now = System.currentTimeMillis();
                for (WorkSpec workSpec : eligibleWorkSpecs) {
                    ((WorkSpecDao_Impl) workSpecDao).k(workSpec.id, now);
                }
            }
            workDatabase.o();
        } finally {
            workDatabase.k();
        }

        // Both lists are assigned inside the try, and an exception there leaves the method, so
        // both are set by this point.
        if (eligibleWorkSpecs.size() > 0) {
            WorkSpec[] eligibleArray = eligibleWorkSpecs.toArray(new WorkSpec[eligibleWorkSpecs.size()]);
            // Delegate to the underlying schedulers.
            for (WorkSpecStore scheduler : schedulers) {
                // Schedulers whose isEmpty() holds get the eligible specs. The others get the
                // enqueued list.
                if (scheduler.isEmpty()) {
                    scheduler.insert(eligibleArray);
                }
            }
        }

        if (enqueuedWorkSpecs.size() > 0) {
            WorkSpec[] enqueuedArray = enqueuedWorkSpecs.toArray(new WorkSpec[enqueuedWorkSpecs.size()]);
            // Delegate to the underlying schedulers.
            for (WorkSpecStore scheduler : schedulers) {
                if (!scheduler.isEmpty()) {
                    scheduler.insert(enqueuedArray);
                }
            }
        }
    }
}
