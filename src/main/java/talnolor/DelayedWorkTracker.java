/*
 * Holds a WorkScheduler, a DelayedRunnableScheduler and an initially empty HashMap of tasks.
 * Loading the class sets DEFAULT_STATE to 0 and calls WorkLogger.tagWithPrefix with the class
 * name.
 */
package talnolor;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final int DEFAULT_STATE;
    public final DelayedRunnableScheduler clock;
    public final WorkScheduler scheduler;
    public final HashMap tasks;

    static {
        DEFAULT_STATE = 0;
        WorkLogger.tagWithPrefix("DelayedWorkTracker");
    }

    public DelayedWorkTracker(WorkScheduler scheduler, DelayedRunnableScheduler clock) {
        this.scheduler = scheduler;
        this.clock = clock;
        this.tasks = new HashMap();
    }
}
