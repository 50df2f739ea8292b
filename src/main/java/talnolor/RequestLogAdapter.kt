/*
 * Shows the logged requests as a tree of day headers, each holding one line per log file.
 * Construction observes the logger's file list, and every non-null list starts loadLogs in the
 * owner's lifecycle scope. loadLogs sorts the files by the number before the first underscore,
 * reads each request URL on Dispatchers.Default, groups lines under one header per formatted date
 * and finally replaces adapter.root.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class RequestLogAdapter(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
) : TreeAdapter<TreeAdapter.TreeNodeViewHolder>() {
    init {
        RequestLogger.getInstance().refreshLogsList()

        RequestLogger.getInstance().requestsList.observe(lifecycleOwner) { files ->
            if (files != null) {
                // The coroutine is bound to the lifecycle owner, so a load still running when it
                // is destroyed is cancelled.
                lifecycleOwner.lifecycleScope.launch {
                    loadLogs(this@RequestLogAdapter, files)
                }
            }
        }
    }

    inner class LogViewHolder(itemView: View) : TreeAdapter.TreeNodeViewHolder(itemView) {
        override fun bind(node: TreeAdapter.TreeNode) {
            val valueNode = node as? LogTextNode
            val file = valueNode?.file
            // Both layouts chosen in onCreateViewHolder must have a TextView as root, or this cast
            // throws.
            val textView = itemView as TextView
            textView.text = valueNode?.value
            textView.setOnClickListener(LogEntryClickListener(file, this@RequestLogAdapter, this, textView))

            if (node.children.isNotEmpty()) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    if (node.expanded) de.talnolor.spf.R.drawable.haf_ic_collapse
                    else de.talnolor.spf.R.drawable.haf_ic_expand,
                    0, 0, 0
                )
            }
        }
    }

    private class LogEntryOrder : Comparator<LogFileEntry> {
        override fun compare(first: LogFileEntry, second: LogFileEntry): Int {
            return first.timestamp.compareTo(second.timestamp)
        }
    }

    class LogFileEntry(val filename: String) {
        /**
         * Parses the part before the first underscore, e.g. "123_abc" gives 123; a name without an
         * underscore is parsed whole, and a non-numeric prefix makes toLong throw.
         */
        val timestamp = filename.split('_').getOrNull(0)?.toLong() ?: 0L
    }

    class LogTextNode(type: Int = 0, text: String = "", val file: LogFileEntry? = null) : TreeAdapter.ValueTreeNode<String>(type, text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * viewType 1 inflates the day header layout, any other value the entry layout.
         */
        val sourceLayout = if (viewType == 1) R.layout.haf_view_log_day else R.layout.haf_view_log_entry
        val views = LayoutInflater.from(context).inflate(sourceLayout, parent, false)
        return LogViewHolder(views)
    }

    companion object {

        /**
         * The logged request's URL, or "" when the entry can not be read.
         */
        private fun readLogEntry(entry: LogFileEntry): String =
            RequestLogger.getInstance().getRequest(entry.filename)?.url ?: ""

        private suspend fun loadLogs(adapter: RequestLogAdapter, files: Array<String>) {
            val root = LogTextNode()

            val logEntries = files.map { LogFileEntry(it) }

            // Ascending timestamps put the oldest file first, so headers are also created oldest
            // day first.
            for (logEntry in logEntries.sortedWith(LogEntryOrder())) {
                val date = TalnolorDateTime()
                date.setMillis(logEntry.timestamp)
                var request: String? = null
                // Reading the entry runs off the main thread; the loop resumes in the lifecycle
                // scope afterwards.
                withContext(Dispatchers.Default) {
                    request = readLogEntry(logEntry)
                }
                // An unreadable entry yields "" and gets no dash, leaving just the time in its
                // line.
                if (request != "")
                    request = "- $request"

                val dateName = StringUtils.getNiceDate(adapter.context, date, true, DateFormatType.NORMAL)
                // Headers are matched by their date text, so all files from the same formatted day
                // share one header; a new header starts collapsed.
                val header = root.children.filterIsInstance<LogTextNode>().firstOrNull { it.value == dateName }
                    ?: LogTextNode(1, dateName).apply {
                        expanded = false
                        root.addChild(this)
                    }

                // The line keeps its LogFileEntry so the click listener built in bind receives the
                // file.
                header.addChild(LogTextNode(text = date.formatString("", Locale.getDefault()) + " " + request, file = logEntry))
            }

            // Only the first header, the oldest day, starts expanded.
            if (root.children.isNotEmpty())
                root.children[0].expanded = true

            adapter.root = root
        }
    }
}
