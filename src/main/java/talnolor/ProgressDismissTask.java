/*
 * Progress listener that runs when saving finishes. It dismisses its dialog, shows the push
 * subscription result and navigates back. It then dispatches an empty result bundle under the
 * fragment's subscription trigger key, if one is set.
 */
package talnolor;

import android.app.ProgressDialog;
import android.os.Bundle;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;

public final class ProgressDismissTask extends PushIntervalFragment.ProgressDialogListener {
    public final PushIntervalFragment owner;

    public ProgressDismissTask(PushIntervalFragment pushIntervalFragment, ProgressDialog progressDialog) {
        pushIntervalFragment.super(progressDialog);
        this.owner = pushIntervalFragment;
    }

    @Override
    public final void onFinished() {
        this.dialog.dismiss();
        PushAboViews.showResult(this.owner.requireActivity().findViewById(R.id.content_frame), this.owner.viewModel.pushAbo);
        NavigationUtils.getNavigation(this.owner).goBack();
        String str = this.owner.subscriptionTrigger;
        // Without a trigger, no result is sent; the other steps still run.
        if (str != null) {
            FragmentResultManager.INSTANCE.dispatchResult(new Bundle(), str);
        }
    }
}
