/*
 * Runnable that builds and shows an alert dialog with a location rationale title, a message and an
 * OK button, using the host's context. The dismiss listener completes the deferred held by the
 * callback, so code awaiting that deferred resumes once the dialog closes.
 */
package talnolor;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlinx.coroutines.CompletableDeferred;

import de.talnolor.spf.R;

public final class LocationPermissionDialog implements Runnable {
    public final PermissionDialogFactory host;
    public final MultiCallback callback;

    public LocationPermissionDialog(PermissionDialogFactory locationPermissionRequester, MultiCallback multiCallback) {
        this.host = locationPermissionRequester;
        this.callback = multiCallback;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.context);
        builder.setTitle(R.string.haf_permission_location_rationale_title);
        builder.setMessage(R.string.haf_kids_location_permission);
        // The OK button has no listener, so tapping it only dismisses the dialog, which runs the
        // dismiss listener below.
        builder.setPositiveButton(R.string.haf_ok, null);
        // Completes with TRUE on any dismissal; callback.target must be a CompletableDeferred or the
        // cast throws.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                ((CompletableDeferred<Boolean>) LocationPermissionDialog.this.callback.target).complete(Boolean.TRUE);
            }
        };
        builder.setOnDismissListener(dismissListener);
        builder.show();
    }
}
