package talnolor

import android.content.DialogInterface

/**
 * Cancel listener of a dialog shown by a screen; [kind] picks what cancelling does to [target].
 * Kind 1: the error dialog of the location list is cancelled, which leaves the list the same way
 * as the dialog's back button (DialogClickHandler kind 8).
 */
class FragmentCancelListener(private val kind: Int, private val target: Any) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (kind) {
            1 -> (target as LocationListFragment).handleBackAction()
        }
    }
}
