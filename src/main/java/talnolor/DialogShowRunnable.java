/*
 * Runnable that builds an AlertDialog from the held builder and shows it, storing the dialog in
 * the link handler's progressDialog2 field first so that field points at the dialog now on screen.
 */
package talnolor;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.UniversalLinkHandler;

public final class DialogShowRunnable implements Runnable {
    public final UniversalLinkHandler button;
    public final AlertDialog.Builder builder;

    public DialogShowRunnable(UniversalLinkHandler button, AlertDialog.Builder builder) {
        this.button = button;
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.button.progressDialog2 = this.builder.create();
        this.button.progressDialog2.show();
    }
}
