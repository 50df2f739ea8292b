package talnolor

import android.app.Activity
import android.view.View
import android.widget.TextView
import de.talnolor.utils.logger.RequestLogger

/**
 * A tap on a log row: an entry row opens its logged request, a day row expands or collapses its
 * entries.
 */
class LogEntryClickListener(
    private val file: RequestLogAdapter.LogFileEntry?,
    private val adapter: RequestLogAdapter,
    private val holder: RequestLogAdapter.LogViewHolder,
    private val view: TextView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (file != null) {
            val entry = RequestLogger.getInstance().getRequest(file.filename) ?: return
            val activity = view.context as? Activity ?: return
            RequestLogger.getInstance().open(activity, entry)
        } else {
            val node = holder.node ?: return
            node.setExpanded(!node.expanded)
            // Rebinding the row updates its expand/collapse icon.
            adapter.notifyNodeChanged(node)
        }
    }
}
