/*
 * Cancels the PushSync's push runner each time the dialog this listener is attached to is
 * dismissed.
 */
package talnolor;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnDismissListener {

    public final PushSync owner;

    public DismissCancelListener(PushSync owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.getPushRunner().cancel();
    }
}
