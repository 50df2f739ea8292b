/*
 * Runs one of two UI actions for a CurrentPositionResolver, chosen by mode. A mode of 0 closes its
 * progress dialog, and any other value shows an alert that no position service is available,
 * unless the resolver has been cancelled.
 */
package talnolor;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.utils.CurrentPositionResolver;

public final class HideDialogTask implements Runnable {
    public final int mode;
    public final CurrentPositionResolver resolver;

    public HideDialogTask(CurrentPositionResolver resolver, int mode) {
        this.mode = mode;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CurrentPositionResolver resolver = this.resolver;
                Dialog dialog = resolver.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the reference makes a second run with mode 0 do nothing.
                    resolver.progressDialog = null;
                }
                return;
            default:
                CurrentPositionResolver resolver2 = this.resolver;
                // A cancelled request gets no error alert.
                if (!resolver2.cancelled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(resolver2.activity);
                    builder.setMessage(R.string.haf_error_current_position_noservice);
                    builder.setPositiveButton(R.string.haf_ok, null);
                    builder.show();
                    return;
                }
                return;
        }
    }
}
