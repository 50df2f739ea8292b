package talnolor

import android.view.View
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.ui.view.ExpandView

/**
 * The expand button of a walk, bike or car section in the connection details: the first time the
 * section is expanded its route details are loaded and [callback] is told when they are there.
 * [expanded] is the state the button shows.
 */
class FootwayExpandListener(expandView: ExpandView, section: ConnectionSection, private val callback: LoadDataCallback) :
    ExpandIconListener(expandView, section) {

    var expanded = false

    override fun onAction(clickView: View?, target: ExpandView, isExpanded: Boolean) {
        super.onAction(clickView, target, isExpanded)
        if (isExpanded && !expanded) {
            listener.loadDetails(ContextHolder.getInstance(target.context), callback)
        }
        expanded = isExpanded
    }
}
