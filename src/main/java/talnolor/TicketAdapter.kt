/*
 * Lays tickets out in a RecyclerView as one flat list: a header at position 0, the tickets, a
 * second header when both groups are non-empty, then otherTickets. getTicket maps a position to
 * its ticket, or null for a header, and getItemCount, getItemViewType and getItemId all build on
 * that mapping, so they must change together. Header holders set a title by view type, entry
 * holders hand the ticket to a WebviewTariffEntryView, and a long click can delete a ticket
 * through TicketStorage.
 */
package talnolor

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tariff.WebviewTariffEntryView
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.utils.Bindable
import androidx.fragment.app.FragmentActivity as BaseActivity

class TicketAdapter(
    activity: BaseActivity,
    viewNavigation: Navigation,
    viewModel: TicketOverviewViewModel
) : RecyclerView.Adapter<TicketAdapter.BaseViewHolder>() {
    internal val activity: Activity = activity
    internal val viewNavigation: Navigation = viewNavigation
    internal val viewModel: TicketOverviewViewModel = viewModel
    var tickets: List<Ticket> = listOf()
    var otherTickets: List<Ticket> = listOf()

    init {
        // Stable ids come from getItemId: ticket id hashes for entries, view types for headers.
        setHasStableIds(true)
    }

    fun getTicket(position: Int): Ticket? {
        // With 2 tickets the offset is 2 + 1 + 1 = 4, so position 3 is the middle header and
        // position 4 is otherTickets[0]; with no tickets the offset is 1.
        val otherTicketLabelAmount = if (tickets.isNotEmpty()) 1 else 0
        val otherTicketOffset = tickets.size + 1 + otherTicketLabelAmount
        // Negative positions such as RecyclerView.NO_POSITION also fall here and give null.
        return if (position < 1) {
            null
        } else if (position < tickets.size + 1) {
            tickets[position - 1]
        } else if (position < otherTicketOffset) {
            null
        } else {
            // getOrNull returns null past the end instead of throwing.
            otherTickets.getOrNull(position - otherTicketOffset)
        }
    }

    override fun getItemCount(): Int {
        // Counts the middle header only when both groups are non-empty: 2 and 3 tickets give 2 + 1
        // + 1 + 3 = 7 rows, while 0 and 3 give 4.
        val otherTicketLabelAmount = if (tickets.isEmpty() || otherTickets.isEmpty()) 0 else 1
        return tickets.size + otherTicketLabelAmount + 1 + otherTickets.size
    }

    override fun getItemId(position: Int): Long {
        val ticket = getTicket(position)
        // Headers use their view type as id, so the top header (1, or 2 when there are no active
        // tickets) and the middle header (2) never share one.
        return ticket?.id?.hashCode()?.toLong() ?: getItemViewType(position).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val ticket = getTicket(position)
        // 1: header of the active tickets, 2: header of the expired tickets, 3: header without tickets below
        return if (ticket != null) {
            ENTRY_TYPE
        } else if (position == 0 && tickets.isNotEmpty()) {
            1
        } else if (otherTickets.isNotEmpty()) {
            2
        } else {
            3
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // All header types share one layout; only entries inflate the entry layout.
        return if (viewType == ENTRY_TYPE) {
            val view = LayoutInflater.from(activity).inflate(R.layout.haf_view_webtariff_entry, parent, false)
            EntryViewHolder(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.haf_view_webtariff_header, parent, false)
            HeaderViewHolder(view)
        }
    }

    companion object {
        private const val ENTRY_TYPE = 0
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view), Bindable<Int>

    inner class HeaderViewHolder(v: View) : BaseViewHolder(v) {
        val title: TextView = v.findViewById(de.talnolor.spf.R.id.text_title)
        val supportButton: Button = v.findViewById<Button>(de.talnolor.spf.R.id.button_msp_support).apply {
            setOnClickListener(ClickHandler(17, this@HeaderViewHolder))
        }

        override fun bind(position: Int) {
            // The support button shows only on the top row, whatever its header type.
            supportButton.visibility = if (position == 0) View.VISIBLE else View.GONE
            // For type 3 the title is not set here.
            when (getItemViewType(position)) {
                1 -> title.setText(de.talnolor.spf.R.string.haf_ticket_state_active)
                2 -> title.setText(de.talnolor.spf.R.string.haf_ticket_state_expired)
                else -> { }
            }
        }
    }

    inner class EntryViewHolder(v: View) : BaseViewHolder(v) {
        val webview: WebviewTariffEntryView

        init {
            webview = v.findViewById(R.id.tariffentry_webview)
            // Deletion by long click is offered only when tickets are not kept in remote storage.
            if (!viewModel.useRemoteStorage) {
                webview.setOnLongClickListener(ItemLongClickListener(this))
            }
            webview.setOnClickListener(DispatchingClickListener(17, this))
        }

        /** The adapter this holder belongs to (the click handling reads the ticket from it). */
        val adapter: TicketAdapter
            get() = this@TicketAdapter

        /** The adapter position of the ticket shown, as [getTicket] takes it. */
        fun getTicketPosition(): Int = bindingAdapterPosition

        override fun bind(position: Int) {
            // A position without a ticket leaves the view as it was.
            getTicket(position)?.let {
                webview.setWebviewTicket(it)
            }
        }
    }

    /** A long click on a ticket stored on the device offers to delete it. */
    class ItemLongClickListener(private val holder: EntryViewHolder) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            // During layout changes the position may be NO_POSITION; getTicket then returns null,
            // and returning false leaves the long click unconsumed.
            val ticket = holder.adapter.getTicket(holder.getTicketPosition()) ?: return false
            YesOrNoDialog(view.context, de.talnolor.spf.R.string.haf_ticket_delete, de.talnolor.spf.R.string.haf_ticket_delete_confirm)
                .show { confirmed ->
                    if (confirmed) {
                        // Runs only after confirmation and removes the ticket from storage by id;
                        // this adapter's lists are not touched here.
                        TicketStorage.getInstance().removeTicketById(ticket.id)
                    }
                }
            // The long click counts as handled as soon as the dialog opens, before any answer.
            return true
        }
    }
}
