package talnolor

import android.content.Intent
import android.view.View
import android.widget.TextView
import de.talnolor.app.debug.LogDetailsActivity

/**
 * A tap on a log row: an entry row opens its logged request in LogDetailsActivity, a day row expands or collapses its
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
            view.context.startActivity(Intent(view.context, LogDetailsActivity::class.java).putExtra("logEntryTimestamp", file.filename))
        } else {
            val node = holder.node ?: return
            node.setExpanded(!node.expanded)
            // Rebinding the row updates its expand/collapse icon.
            adapter.notifyNodeChanged(node)
        }
    }
}
