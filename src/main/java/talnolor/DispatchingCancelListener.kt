package talnolor

import android.content.DialogInterface

/**
 * Cancel listener of progress dialogs; [kind] selects how [target] is read. Kind 2 (the only one):
 * the test push dialog of a [PushIntervalFragment], whose cancel stops the running push request.
 */
class DispatchingCancelListener(val kind: Int, val target: Any) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when (kind) {
            else -> (target as PushIntervalFragment).binding?.cancelActiveRequest()
        }
    }
}
