package talnolor;

import android.content.DialogInterface;

import de.talnolor.utils.CurrentPositionResolver;

/**
 * Cancelling the wait dialog of a position lookup cancels the lookup.
 */
public final class CancelWaitListener implements DialogInterface.OnCancelListener {
    public final CurrentPositionResolver resolver;

    public CancelWaitListener(CurrentPositionResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        resolver.cancel();
    }
}
