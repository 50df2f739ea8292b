package talnolor;

import com.google.android.gms.common.api.Status;

/**
 * Receives the status reported by the location service. On success the task
 * is completed with {@code true}, otherwise it fails with an exception built
 * from the status.
 */
public final class LocationSettingsCallback extends LocationCallbackStub {

    public final TaskResultSource resultSource;

    public LocationSettingsCallback(TaskResultSource resultSource) {
        this.resultSource = resultSource;
    }

    @Override // LocationCallbackStub
    public final void onLocationResult(LocationStatusResult locationAvailability) {
        Status status = locationAvailability.status;
        // A null status fails the task with status code 8 rather than completing it.
        if (status == null) {
            resultSource.setException(new StatusException(new Status(8, "Got null status from location service")));
        } else if (status.getStatusCode() == 0) {
            TaskState task = this.resultSource.task;
            Boolean result = Boolean.TRUE;
            // Completion is done under the task lock so a second completion is rejected by
            // checkNotComplete; listeners are flushed outside the lock.
            synchronized (task.lock) {
                task.checkNotComplete();
                task.complete = true;
                task.result = result;
            }
            task.listenerQueue.flush(task);
        } else {
            this.resultSource.setException(CollectionUtils2.toException(status));
        }
    }

    @Override // LocationCallbackStub
    public final void onReleased() {
    }
}
