/*
 * Dialog button listener whose kind picks the action: kind 1 dismisses the dialog, and every other
 * kind leaves it open and untouched.
 */
package talnolor;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
