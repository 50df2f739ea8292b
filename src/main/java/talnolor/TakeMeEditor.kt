package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.history.SmartLocationCandidate

/**
 * Opens the editor for a new take-me-there entry, as the "edit" variant of the take-me-there
 * shortcut asks for. The caller shows the planner first, so a saved entry appears there.
 */
object TakeMeEditor {

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun open(context: Context, owner: LifecycleOwner, navigation: Navigation?) {
        SmartLocationUi.showEditor(SmartLocationCandidate.empty, context, true)
    }
}
