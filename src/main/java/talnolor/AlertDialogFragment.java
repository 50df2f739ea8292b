/*
 * Supplies the dialog for this DialogFragment: a dialog preset in the public field is used as is,
 * and otherwise a blank AlertDialog is built once from the fragment's context and kept in
 * alertDialog. Cancel events go to an optional listener, and show only delegates to the
 * superclass.
 */
package talnolor;

import android.app.AlertDialog;
import android.app.Dialog;
import androidx.fragment.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Objects;

public class AlertDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener onCancelListener;
    public AlertDialog alertDialog;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // This runs only when no preset dialog exists, before the cached or new AlertDialog is
            // returned.
            this.setShowsDialog(false);
            if (this.alertDialog == null) {
                Context context = this.getContext();
                // getContext returns null when the fragment is not attached, so creation fails
                // here with a NullPointerException.
                Objects.requireNonNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }

            dialog = this.alertDialog;
        }

        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = this.onCancelListener;
        // With no listener set, a cancel is ignored.
        if (listener != null) {
            listener.onCancel(dialog);
        }

    }

    @Override
    public final void show(androidx.fragment.app.FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
