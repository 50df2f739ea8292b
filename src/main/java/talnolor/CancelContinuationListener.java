/*
 * Resumes the stored continuation with DialogAction.NONE when the dialog is cancelled, so whoever
 * waits on it learns the dialog closed without a chosen action.
 */
package talnolor;

import android.content.DialogInterface;

public final class CancelContinuationListener implements DialogInterface.OnCancelListener {
    public final TaskContinuation<DialogAction> continuation;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        continuation.resumeWith(DialogAction.NONE);
    }

    public CancelContinuationListener(ContinuationSource source) {
        this.continuation = source;
    }
}
