package talnolor

import android.app.ProgressDialog

/**
 * A screen that edits a push subscription and stores it behind [progressDialog]; once stored, the
 * confirmation text of [editData] is shown and the result goes out under [resultKey] (see
 * [LoadViewFragment]).
 */
abstract class PushEditScreen : BaseFragment() {
    /** What the screen edits, with the text that confirms the stored subscription. */
    class EditData(var confirmationText: CharSequence? = null)

    val progressDialog: ProgressDialog by lazy { ProgressDialog(requireContext()) }
    val editData = EditData()
    var resultKey: String? = null
}
