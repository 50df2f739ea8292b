package talnolor

import android.content.Context
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.takemethere.view.TakeMeThereItemView

/** Opens the editor of a take-me-there item over the activity of [context]. */
class ContextListener(private val context: Context) : TakeMeThereItemView.EditItemClickListener {
    override fun onEditItemClick(candidate: SmartLocationCandidate) {
        SmartLocationUi.showEditor(candidate, context, true)
    }
}
