/*
 * Routes a dialog's cancel event to one of several owners, picked by the id given at construction.
 * The target must have the type that id expects, or the cast in onCancel throws
 * ClassCastException.
 */
package talnolor;

import android.content.DialogInterface;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {
    public final int id;
    public final Object target;

    public CancelDispatcher(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Ids 0 to 3 each have a case; any other value, negative ones included, falls to default
        // and treats target as a PushSubscribeFragment.
        switch (id) {
            case 0:
                FavoriteConnectionPageFragment favoriteConnectionPageFragment = (FavoriteConnectionPageFragment) target;
                CameraJob cameraJob = favoriteConnectionPageFragment.pendingJob;
                // With no pending job there is nothing to stop.
                if (cameraJob != null) {
                    cameraJob.cancel(null);
                    // Clearing the field keeps the fragment from holding, or cancelling again, a
                    // job that has already been cancelled.
                    favoriteConnectionPageFragment.pendingJob = null;
                    return;
                }
                return;
            case 1:
                RequestTask requestTask = (RequestTask) target;
                int i = RequestTask.FLAGS;
                // The task is cancelled with interruption allowed, and then its pending request's
                // job is cancelled as well, because cancelling the task alone does not stop that
                // job.
                requestTask.cancel(true);
                HciRequestExecutor.PendingRequest pendingRequest = requestTask.pending;
                if (pendingRequest != null) {
                    pendingRequest.job.cancel(null);
                    return;
                }
                return;
            case 2:
                ((PushIntervalFragment) target).binding.subscription.cancel();
                return;
            case 3:
                PushSync pushSync = (PushSync) target;
                int i2 = PushSubscribeFragment.DEFAULT_INDEX;
                pushSync.eventRunner.cancel();
                return;
            default:
                PushAboSubscriber pushAboSubscriber = ((PushSubscribeFragment) target).pushHelper;
                // The helper may be absent, and then cancelling does nothing.
                if (pushAboSubscriber != null) {
                    pushAboSubscriber.runner.cancel();
                    return;
                }
                return;
        }
    }
}
