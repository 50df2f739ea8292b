/*
 * Wires a location menu's start, via and destination entries to click listeners that share one
 * dialog holder and continuation, and hides the via entry when it is not wanted.
 */
package talnolor

import android.view.View
import de.talnolor.spf.R
import kotlin.coroutines.Continuation

internal class MenuClickHandler(val showViaButton: Boolean) : Function3<Continuation<*>, DialogHolder, View, Unit> {
    override operator fun invoke(continuation: Continuation<*>, dialogHolder: DialogHolder, view: View) {
        view.findViewById<View>(R.id.menu_take_location_as_start).setOnClickListener(DispatchingClickListener2(10, dialogHolder, continuation))
        val viaButton = view.findViewById<View>(R.id.menu_take_location_as_via)
        if (showViaButton) {
            viaButton.setOnClickListener(FragmentClickListener(4, dialogHolder, continuation))
        } else {
            // With showViaButton false the via entry gets no listener and is removed from the
            // layout through GONE.
            viaButton.visibility = View.GONE
        }
        view.findViewById<View>(R.id.menu_take_location_as_destination).setOnClickListener(ActionClickListener3(7, dialogHolder, continuation))
    }
}
