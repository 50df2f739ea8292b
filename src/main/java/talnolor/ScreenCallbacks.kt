package talnolor

import android.view.View
import de.talnolor.data.Stop

/** The callbacks the stop list of a journey details screen hands the user's actions on a stop to. */
object ScreenCallbacks {

    /** A screen handles the stop actions it offers and leaves the others as they are. */
    interface Callback {
        /** A stop of the list was clicked. */
        fun onStopClicked(view: View?, stop: Stop?) {}

        /** The context menu of a stop was asked for. */
        fun showContextMenu(view: View, stop: Stop) {}
    }
}
