package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.spf.R

/**
 * Shows how saving the abo of a [PushSubscribeFragment] went (DispatchingListener kind 22): once
 * stored a confirmation and back to the previous screen, the server's message when it failed.
 */
class SaveResultListener(val fragment: PushSubscribeFragment) : SubscribeCallback {
    override fun onStart() {
    }

    override fun onSuccess() {
        // The confirmation goes to the activity's content frame, so it stays visible after going
        // back; it tells a new abo from an edited one.
        if (fragment.isAdded) {
            PushAboViews.showSaveSuccessSnackbar(
                fragment.requireActivity().findViewById(de.talnolor.android.R.id.content_frame),
                !fragment.viewModel.isEditMode
            )
            NavigationUtils.getNavigation(fragment).goBack()
        }
    }

    override fun onError(message: CharSequence) {
        // The error is shown only while the fragment is attached.
        if (fragment.isAdded) {
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.haf_error_push)
                .setMessage(message)
                .setNegativeButton(R.string.haf_cancel, null)
                .show()
        }
    }
}
