/*
 * Schedules work after a delay, either a Runnable in a task context or a suspended continuation.
 * SchedulerFactory.schedule forwards every call to DelaySupport.DEFAULT.
 */
package talnolor;

public interface DelayedTaskScheduler {
    DisposableTask runAfterDelay(long delayMillis, Runnable task, TaskContext context);

    void resumeAfterDelay(long delayMillis, SuspendedTask continuation);

    final class SchedulerFactory {
        public static DisposableTask schedule(long delay, Runnable task, TaskContext context) {
            return DelaySupport.DEFAULT.runAfterDelay(delay, task, context);
        }
    }
}
