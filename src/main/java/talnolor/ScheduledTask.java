/*
 * Scheduler task that runs a wrapped Runnable and then notifies its task context, whatever the
 * outcome.
 */
package talnolor;

public final class ScheduledTask extends SchedulerTask {
    public final Runnable task;

    public ScheduledTask(Runnable task, long submissionTime, SchedulerTaskContext taskContext) {
        super(submissionTime, taskContext);
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } finally {
            // Being in finally, afterTask runs even when the task throws; the exception still
            // propagates afterwards.
            this.taskContext.afterTask();
        }
    }

    @Override
    public final String toString() {
        // Produces Task[ClassName@hex, submissionTime, context], for example "Task[Worker@1f, 42,
        // " followed by the context's own string and "]".
        StringBuilder sb = StringBuilderFactory.create("Task[");
        sb.append(this.task.getClass().getSimpleName());
        sb.append('@');
        sb.append(DebugStrings.getHexAddress(this.task));
        sb.append(", ");
        sb.append(this.submissionTime);
        sb.append(", ");
        sb.append(this.taskContext);
        sb.append(']');
        return sb.toString();
    }
}
