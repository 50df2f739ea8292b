/*
 * Runs a subclass's doExecute2 and routes its failures to a CompletionSource. A Status is wrapped
 * in a StatusException, and a runtime exception is passed on as it is.
 */
package talnolor;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * An implementation of {@link ViewDecorator} that reports failures to a {@link CompletionSource}.
 */
public abstract class TaskApiCall extends ViewDecorator {
    public final CompletionSource completionSource;

    public TaskApiCall(int featureId, CompletionSource completionSource) {
        super(featureId);
        this.completionSource = completionSource;
    }

    @Override
    public final void onStatus(Status status) {
        completionSource.setException(new StatusException(status));
    }

    @Override
    public final void onException(RuntimeException cause) {
        completionSource.setException(cause);
    }

    @Override
    public final void doExecute(ApiRequest request) throws DeadObjectException {
        try {
            // Lets the compiler accept the remote exception handlers below
            if (false) {
                throw (DeadObjectException) null;
            }
            doExecute2(request);
        } catch(DeadObjectException exception) {
            onStatus(StatusCallback.toStatus(exception));
            throw exception;
        } catch(RemoteException exception) {
            // Other remote failures only become a status on the completion source.
            onStatus(StatusCallback.toStatus(exception));
        } catch(RuntimeException exception) {
            onException(exception);
        }

    }

    public abstract void doExecute2(ApiRequest request);

}
