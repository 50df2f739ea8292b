package talnolor

import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.spf.R

/**
 * Checks before a connection is navigated.
 */
object NavigationChecks {

    /** A cancelled connection cannot be navigated. */
    @JvmStatic
    fun isUnsupported(connection: Connection): Boolean =
        connection.problemState == TalnolorDataTypes.ProblemState.CANCEL

    /**
     * Asks whether the running navigation is to be replaced; [onReplace] runs when the user agrees.
     * Nothing is asked (and [onReplace] runs at once) when [ask] is false.
     */
    @JvmStatic
    fun showReplaceDialog(context: Context?, ask: Boolean, onReplace: Runnable) {
        if (!ask || context == null) {
            onReplace.run()
            return
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.haf_navigation_replace_title)
            .setMessage(R.string.haf_navigation_replace_message)
            .setPositiveButton(R.string.haf_yes) { dialog, _ ->
                dialog.dismiss()
                onReplace.run()
            }
            .setNegativeButton(R.string.haf_no) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
