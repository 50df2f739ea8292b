/*
 * Reacts to a successful PushIntervalFragment operation: it dismisses the progress dialog,
 * navigates back and, if the fragment has a result key, dispatches an empty result Bundle under
 * that key.
 */
package talnolor;

import android.app.ProgressDialog;
import android.os.Bundle;

import de.talnolor.app.dataflow.FragmentResultManager;

public final class ProgressDialogHandler extends PushIntervalFragment.ProgressDialogListener {
    public final PushIntervalFragment owner;

    public ProgressDialogHandler(PushIntervalFragment pushIntervalFragment, ProgressDialog progressDialog) {
        // ProgressDialogListener is an inner class of PushIntervalFragment, so its constructor
        // needs the enclosing instance.
        pushIntervalFragment.super(progressDialog);
        this.owner = pushIntervalFragment;
    }

    @Override
    public final void onSuccess() {
        this.dialog.dismiss();
        PushIntervalFragment outerfrag = owner;
        outerfrag.getClass();
        NavigationUtils.getNavigation(outerfrag).goBack();
        String fragmentResultRequestKey = outerfrag.subscriptionTrigger;
        // With no key set, nothing is dispatched.
        if (fragmentResultRequestKey != null) {
            FragmentResultManager.INSTANCE.dispatchResult(new Bundle(), fragmentResultRequestKey);
        }

    }
}
