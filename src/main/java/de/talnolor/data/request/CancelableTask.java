package de.talnolor.data.request;

/**
 * A task that stops early only if its run method polls isCanceled; cancel itself does not
 * interrupt anything.
 */
public abstract class CancelableTask implements Runnable {

    public volatile boolean canceled;

    /**
     * create a new task
     *
     */
    public CancelableTask() {
        canceled = false;
    }

    /**
     * Cancel the task
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * @return true if the task should stop
     */
    public boolean isCanceled() {
        return canceled;
    }
}
