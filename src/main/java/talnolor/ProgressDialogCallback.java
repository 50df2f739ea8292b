/*
 * Tracks a push-settings operation through a ProgressDialog. Starting posts a
 * DispatchingTwoValueRunnable with code 20 to the UI thread. An error dismisses the dialog and
 * shows a push error toast, and finishing dismisses it and navigates back from the fragment.
 */
package talnolor;

import android.app.ProgressDialog;

import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

public final class ProgressDialogCallback implements ConnectionLoadDialogCallbackBase {
    public final ProgressDialog dialog;
    public final PushSettingsFragment fragment;

    @Override
    public final void onError(CharSequence charSequence) {
        this.dialog.dismiss();
        // requireContext throws if the fragment is no longer attached when the error arrives.
        UiUtils.showToast(this.fragment.requireContext(), R.string.haf_error_push, 0);
    }

    @Override
    public final void onFinished() {
        // The dialog is dismissed before leaving the screen, so it is not left showing.
        this.dialog.dismiss();
        PushSettingsFragment pushSettingsFragment = this.fragment;
        int i = PushSettingsFragment.REQUEST_CODE;
        NavigationUtils.getNavigation(pushSettingsFragment).goBack();
    }

    @Override
    public final void onStarted() {
        // The dialog is handed to DispatchingTwoValueRunnable on the UI thread rather than being used directly here.
        AppUtils.runOnUiThread(new DispatchingTwoValueRunnable(20, this, this.dialog));
    }

    public ProgressDialogCallback(PushSettingsFragment pushSettingsFragment, ProgressDialog progressDialog) {
        this.fragment = pushSettingsFragment;
        this.dialog = progressDialog;
    }
}
