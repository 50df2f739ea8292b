/*
 * A progress dialog with a logout message that the user cannot dismiss; showing it starts the
 * logout work on a new thread, which is given the dialog.
 */
package talnolor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import de.talnolor.spf.R;

public final class LogoutProgressDialog extends ProgressDialog {
    public LogoutProgressDialog(Context context) {
        super(context);
        // Neither back nor a touch outside closes the dialog, so only code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override // android.app.ProgressDialog, android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setMessage(getContext().getString(R.string.haf_process_logout));
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        // Each call to show starts one more LogoutTask thread.
        new Thread(new LogoutTask(this)).start();
    }
}
