/*
 * Runnable that performs one of two deferred actions on a CurrentPositionResolver, chosen by
 * switching_field. The value 0 shows a wait dialog while the position is being found, and any
 * other value reports that no location was found. Both do nothing once the resolver is cancelled.
 */
package talnolor;

import android.app.ProgressDialog;

import de.talnolor.common.R;
import de.talnolor.utils.CurrentPositionResolver;

public final class WaitDialogTask implements Runnable {
    public final int switching_field;
    public final CurrentPositionResolver resolver;

    public WaitDialogTask(CurrentPositionResolver currentPositionResolver, int i) {
        this.switching_field = i;
        this.resolver = currentPositionResolver;
    }

    @Override
    public final void run() {
        switch (this.switching_field) {
            case 0:
                CurrentPositionResolver currentPositionResolver = this.resolver;
                // The dialog appears only while the resolver still wants one. hideWaitDialog runs
                // before progressDialog is reassigned, so the earlier dialog reference is dealt
                // with first.
                if (!currentPositionResolver.cancelled && currentPositionResolver.showWaitDialog) {
                    currentPositionResolver.hideWaitDialog();
                    currentPositionResolver.progressDialog = new ProgressDialog(currentPositionResolver.activity);
                    currentPositionResolver.progressDialog.setIndeterminate(true);
                    currentPositionResolver.progressDialog.setTitle(R.string.haf_gps_wait_title);
                    currentPositionResolver.progressDialog.setMessage(currentPositionResolver.activity.getText(R.string.haf_gps_wait_message));
                    // A back press and a touch outside both cancel the dialog, and cancelling is
                    // routed to a CancelWaitListener for the resolver.
                    currentPositionResolver.progressDialog.setCancelable(true);
                    currentPositionResolver.progressDialog.setCanceledOnTouchOutside(true);
                    currentPositionResolver.progressDialog.setOnCancelListener(new CancelWaitListener(currentPositionResolver));
                    currentPositionResolver.progressDialog.show();
                    return;
                }
                return;
            default:
                CurrentPositionResolver currentPositionResolver2 = this.resolver;
                if (!currentPositionResolver2.cancelled) {
                    // A null location, passed with the request code, signals failure to the error
                    // callback.
                    currentPositionResolver2.errorCallback.onLocationFound(null, currentPositionResolver2.requestCode);
                    return;
                }
                return;
        }
    }
}
