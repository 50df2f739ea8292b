/*
 * Runs one API call against a remote client and reports the outcome through a completion source.
 * execute registers the request's listener key with the owner's client. Remote failures become a
 * status and then an exception on the completion source, and runtime failures are set directly. A
 * DeadObjectException is rethrown to the caller. onComplete records the completion source as
 * pending in the tracker and queues a main-thread listener holding the tracker and completion
 * source.
 */
package talnolor;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskExecutors;

public final class FeatureAwareApiCallTask extends ViewDecorator {
    public final CompletionSource completionSource;
    public final FeatureRequest request;
    public final NavigationHelper statusConverter;

    public FeatureAwareApiCallTask(int i, ConnectionListHolder featureMethod, CompletionSource completionSource, NavigationHelper statusConverter) {
        super(i);
        this.completionSource = completionSource;
        // execute casts this to ConnectionListHolder, so requests of any other type fail there.
        this.request = featureMethod;
        this.statusConverter = statusConverter;
        // Mode 2 cannot be combined with auto-resolving missing features, and the constructor
        // fails at once.
        if (i == 2 && featureMethod.autoResolveMissing) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void onFailure(Status status) {
        CompletionSource completionSource = this.completionSource;
        completionSource.setException(NavigationHelper.toException(status));
    }

    @Override
    public final void onException(RuntimeException runtimeException) {
        this.completionSource.setException(runtimeException);
    }

    @Override
    public final void execute(ApiRequest apiRequest) {
        try {
            try {
                if (false) {
                    throw (DeadObjectException) null;
                }
                FeatureRequest featureRequest = this.request;
                ApiSpec.Client listenerKey = apiRequest.listener;
                CompletionSource completionSource = this.completionSource;
                ((ConnectionListHolder) featureRequest).owner.client.register(listenerKey, completionSource);
                return;
            } catch (DeadObjectException e) {
                // A dead remote object is passed up rather than turned into a failed task, so the
                // caller sees the broken connection.
                throw e;
            } catch (RemoteException e) {
                // Other remote errors are converted to a status and end in onFailure.
                onFailure(StatusCallback.toStatus(e));
                return;
            } catch (RuntimeException e) {
                this.completionSource.setException(e);
                return;
            }
        } catch (Throwable thrown) {
            // Rethrows whatever escaped, including the checked DeadObjectException, without
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onComplete(PendingResultTracker tracker, boolean z) {
        CompletionSource completionSource = this.completionSource;
        // The completion source is stored with the flag before the listener is queued on the main
        // thread executor.
        tracker.pendingCallbacks.put(completionSource, z);
        CompletionTask task = completionSource.task;
        PendingCallbackRemover remover = new PendingCallbackRemover(tracker, completionSource);
        MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
        task.listenerQueue.add(new CompletionListenerEntry(executor, remover));
        // Checks right away whether the task has already completed, so the listener just added is
        // not left waiting.
        task.notifyListenersIfComplete();
    }

    @Override
    public final boolean isApplicable(ApiRequest apiRequest) {
        return this.request.autoResolveMissing;
    }

    @Override
    public final Token[] getDecorators(ApiRequest apiRequest) {
        return this.request.features;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
