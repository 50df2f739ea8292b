package talnolor;

import android.content.DialogInterface;

/**
 * Negative button of a dialog; kind 1 = cancel: the dialog closes and nothing is reported.
 */
public final class DialogDismissHandler implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            dialog.cancel();
        } else {
            dialog.dismiss();
        }
    }
}
