/*
 * Builds the connection history flyout view each time it is invoked. It inflates the layout with
 * no parent and attaches the host's adapter to the history list.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ConnectionHistoryContentFactory(
    private val context: Context,
    private val host: HeaderViewHolder
) : () -> View {

    override fun invoke(): View {
        val view = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.connection_history_flyout_content, null)
        val historyRecycler = view.findViewById<RecyclerView>(de.talnolor.spf.R.id.connection_history_flyout_history_list)
        historyRecycler.adapter = host.adapter
        // The host keeps only the latest list, so each call replaces the reference from the
        // previous call.
        host.recyclerView = historyRecycler
        return view
    }
}
