package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import de.talnolor.ui.view.HorizontalSwipeLayout

/**
 * A swipe listener that, when the layout is swiped, resets the connection request options and offers to undo the reset
 */
class SwipeListener(
    /**
     * The actions of the connection request header
     */
    val actions: ConnectionRequestFragment
) : HorizontalSwipeLayout.OnSwipeListener {

    override fun onSwipe(layout: HorizontalSwipeLayout) {
        val request = actions.requestHolder.get()
        actions.resetRequestParams()

        // Dismiss the options dialog in any-input mode
        if (actions.searchTrigger == MainConfig.StartInputMode.ANY_INPUT) {
            actions.options.dismiss()
        }

        // Show a snackbar offering to undo the reset
        val undoText = actions.appContext.getString(R.string.haf_undo_delete_option)
        actions.snackbar = actions.showSnackbar(undoText, actions.appContext.getString(R.string.haf_undo), UndoRequestResetAction(actions, request))
    }
}
