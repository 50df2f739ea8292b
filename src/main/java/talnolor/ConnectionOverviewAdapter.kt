/*
 * Builds the rows of a connection overview list on top of a tree adapter. Each row kind has a node
 * class that holds its data, and onCreateViewHolder turns the node's type number into a layout and
 * a view holder whose bind reads that node. For list updates, nodes compare themselves through
 * isSameItem and isSameContent; content matches only when the type number and group id agree.
 * Clicks reach the view model or the given listeners through listener objects built from a kind
 * number and the view holder. Header and footer message lists get a container name in their view
 * tag when created, and setMessages reads that name later.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import de.talnolor.ui.view.ConnectionGroupItemView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.hafRequireViewById
import de.talnolor.utils.setClickableViewBackground
import de.talnolor.utils.setTextAndVisibility
import de.talnolor.utils.setVisible

import kotlin.math.max
import androidx.core.view.ViewCompat as ViewCompatHelper
import androidx.lifecycle.Observer
import talnolor.TreeAdapter.TreeNode
import haf.BarGraphSettingsPanel
import talnolor.TreeAdapter.TreeNodeViewHolder
import androidx.lifecycle.LifecycleOwner

/**
 * The view model and the click listeners passed in here are handed on to the view holders made in
 * onCreateViewHolder. intervalPush only adds an extra info container name to connection rows.
 */
class ConnectionOverviewAdapter(
    val context: Context,
    val viewModel: ConnectionOverviewViewModel,
    val lifecycleOwner: LifecycleOwner,
    private val intervalPush: Boolean,
    private val connectionClickListener: ConnectionClickListener,
    externalLinkClickListener: DelegatingCallback
) : TreeAdapter<TreeAdapter.TreeNodeViewHolder>() {

    private val externalLinkClickListener: DelegatingCallback = externalLinkClickListener

    /**
     * Read from resources once, when the adapter is built.
     */
    val dividersEnabled = context.resources.getBoolean(R.bool.haf_dividers_enabled)

    open class GroupNode(type: Int, val groupId: String) : TreeNode(type) {
        override fun isSameContent(other: TreeNode): Boolean {
            // A safe cast of a node that is not a GroupNode yields null, and null never equals the
            // non-null groupId, so such nodes never match.
            return other.type == type && (other as? GroupNode)?.groupId == groupId
        }
    }

    /**
     * Type 1, shown by HeaderViewHolder. The fields can change after the node is created, but new
     * values only show once the node is bound again, for example through notifyNodeChanged.
     */
    class HeaderNode(groupId: String) : GroupNode(1, groupId) {
        var offlineVisible = false
        var upperMessages: MessageList? = null
        var groupMessages: MessageList? = null
    }

    private class HeaderViewHolder(itemView: ViewGroup) : TreeNodeViewHolder(itemView) {

        private val offlineText = itemView.findViewById<View>(R.id.text_offline)
        /**
         * The container name must be in the tag before the first bind, because setMessages casts
         * the tag to String to look the container up.
         */
        private val globalMessagesView = itemView.findViewById<CustomListView>(R.id.rt_upper_message_list).apply {
            setMessageContainer("ConnectionOverviewHeader")
        }
        private val mainGroupMessagesView = itemView.findViewById<CustomListView>(R.id.connection_group_header_messages).apply {
            setMessageContainer("ConnectionOverviewGroupHeader")
        }

        override fun bind(node: TreeNode) {
            // A node of another class leaves the views as they were.
            val headerNode = node as? HeaderNode ?: return
            offlineText.setVisible(headerNode.offlineVisible)
            globalMessagesView.setMessages(headerNode.upperMessages)
            mainGroupMessagesView.setMessages(headerNode.groupMessages)
        }

    }

    /**
     * Type 2. The container is the same constant for every instance, so isSameContent in effect
     * also requires the other node to be a SubGroupNode of the same group.
     */
    class SubGroupNode(messages: MessageList, groupId: String) : GroupNode(2, groupId) {

        val container = "ConnectionOverviewSubGroupHeader"
        val messages: MessageList = messages

        override fun isSameItem(other: TreeNode): Boolean {
            // Items match when their message lists are equal by MessageList equality, whatever
            // their group.
            return (other as? SubGroupNode)?.messages == messages
        }

        override fun isSameContent(other: TreeNode): Boolean {
            return super.isSameContent(other) && (other as? SubGroupNode)?.container == container
        }

    }

    private class SubGroupViewHolder(itemView: CustomListView) : TreeNodeViewHolder(itemView) {

        override fun bind(node: TreeNode) {
            val subGroupNode = node as? SubGroupNode ?: return
            // A new MessageAdapter is built on every bind, using the mapping of the node's
            // container.
            val adapter = MessageAdapter(itemView.context, MessageMappingRegistry.getInstance(itemView.context).getContainer(subGroupNode.container), subGroupNode.messages)
            (itemView as CustomListView).apply {
                setAdapter(adapter)
                setOnItemClickListener(ExpandedListItemClickListener(context))
                // With zero messages to show, the list is hidden and takes no space.
                setVisible(adapter.count > 0)
            }
        }

    }

    /**
     * Type 3, keyed by the descriptor's id. detail stays null until the caller sets it, and the
     * duration text stays empty until then.
     */
    class ConnectionGroupNode(val childGroup: ItemDescriptor) : GroupNode(3, childGroup.id) {
        var detail: GroupStateSnapshot? = null
    }

    class ConnectionGroupViewHolder(itemView: View, viewModel: ConnectionOverviewViewModel) : TreeNodeViewHolder(itemView) {

        private val iconView = itemView.findViewById<ImageView>(R.id.image_conngroupitem_icon)
        private val titleView = itemView.findViewById<TextView>(R.id.expandable_connection_container_title)
        private val durationView = itemView.findViewById<TextView>(R.id.text_conngroupitem_duration)
        val expandButton = itemView.findViewById<ImageView>(R.id.button_right_action)

        init {
            // A click only asks the view model to toggle the group (ActionClickListener3 kind 10).
            // The expanded state changes when the view model answers, not here.
            itemView.setOnClickListener(ActionClickListener3(10, this, viewModel))
        }

        override fun bind(node: TreeNode) {
            val cgNode = node as? ConnectionGroupNode
            if (cgNode != null) {
                // With no icon name, the drawable is set to null, which clears any icon a recycled
                // holder still shows.
                iconView.setImageDrawable(cgNode.childGroup.iconName?.let { iconName ->
                    ConnectionGroupItemView.getGroupIcon(itemView.context, iconName)
                })
                titleView.text = cgNode.childGroup.displayName ?: cgNode.childGroup.id
                // If both resource flags are true, the duration wins over the transfer count. If
                // neither is set, or detail is null, the text is cleared.
                durationView.text = cgNode.detail?.run {
                    when {
                        itemView.context.resources.getBoolean(de.talnolor.android.R.bool.haf_connection_group_show_duration) -> formatMinDuration(itemView.context)
                        itemView.context.resources.getBoolean(de.talnolor.android.R.bool.haf_connection_group_show_changes) -> formatMinTransfers(itemView.context)
                        else -> null
                    }
                }
            }
            // The expand or collapse icon follows node.expanded for any node bound here, even one
            // that is not a ConnectionGroupNode.
            expandButton.setImageResource(if (node.expanded) de.talnolor.android.R.drawable.haf_connection_collapse else de.talnolor.android.R.drawable.haf_connection_expand)
        }
    }

    /**
     * The caller picks the type; 6, 10 and 11 select the layouts with buttons above, below or both
     * in onCreateViewHolder. isSameItem looks only at the enabled flag, so any two such nodes with
     * the same flag count as the same item.
     */
    class ScrollButtonsNode(type: Int, groupId: String, val enabled: Boolean) : GroupNode(type, groupId) {
        override fun isSameItem(other: TreeNode): Boolean {
            return (other as? ScrollButtonsNode)?.enabled == enabled
        }
    }

    class ScrollButtonsViewHolder(itemView: View, viewModel: ConnectionOverviewViewModel) : TreeNodeViewHolder(itemView) {

        /**
         * Both buttons are optional. If a layout lacks one, the field is null and bind skips it.
         */
        private val earlierButton = itemView.findViewById<Button>(R.id.button_earlier)?.apply {
            setOnClickListener(RssChannelClickListener(9, this@ScrollButtonsViewHolder, viewModel))
        }
        private val laterButton = itemView.findViewById<Button>(R.id.button_later)?.apply {
            setOnClickListener(DispatchingClickListener2(14, this@ScrollButtonsViewHolder, viewModel))
        }

        override fun bind(node: TreeNode) {
            val scrollNode = node as? ScrollButtonsNode ?: return
            // One flag turns on or off both buttons together.
            earlierButton?.isEnabled = scrollNode.enabled
            laterButton?.isEnabled = scrollNode.enabled
        }

    }

    /**
     * Type 5. The message is shown as given, in a single TextView.
     */
    class ErrorNode(val message: CharSequence, groupId: String) : GroupNode(5, groupId)

    private class ErrorViewHolder(itemView: TextView) : TreeNodeViewHolder(itemView) {

        override fun bind(node: TreeNode) {
            val errorNode = node as? ErrorNode ?: return
            (itemView as TextView).text = errorNode.message
        }

    }

    /**
     * Type 8. It heads the connections of one day, and its day is taken from firstConnection.
     */
    class DateHeaderNode(groupId: String, val firstConnection: Connection, val arrival: Boolean) : GroupNode(8, groupId) {

        /**
         * Set by the caller after construction. Both isSameItem and bind read it, so a change in
         * the count makes a different item.
         */
        var connectionCount = 0

        override fun isSameItem(other: TreeNode): Boolean {
            return (other as? DateHeaderNode)?.let {
                // Each side computes its day with its own dateOf, so two headers match only when
                // the connection count, the derived day and the arrival flag all agree.
                it.connectionCount == connectionCount && it.dateOf(it.firstConnection) == dateOf(firstConnection) && it.arrival == arrival
            } ?: false
        }

        override fun isSameContent(other: TreeNode): Boolean {
            return super.isSameContent(other) && (other as? DateHeaderNode)?.let {
                // Content also needs the same first connection id, on top of the same type and
                // group.
                it.firstConnection.id == firstConnection.id
            } ?: false
        }

        /**
         * Departure headers use the connection date set to time 0. Arrival headers first apply the
         * arrival stop's time and then reset to time 0, so the day is whatever date copyWithTime
         * gives for that arrival time.
         */
        fun dateOf(cn: Connection): TalnolorDateTime =
            cn.date.copyWithTime(0).let {
                if (arrival) it.copyWithTime(cn.arrivalStop.arrivalTime).copyWithTime(0) else it
            }

    }

    private class DateHeaderViewHolder(itemView: View) : TreeNodeViewHolder(itemView) {

        companion object {

            internal fun formatDateHeader(context: Context, calendar: TalnolorDateTime, arrival: Boolean, dateFormatType: DateFormatType): String {
                // The label is the arrival or departure string. It is combined with the formatted
                // date through the combined format string.
                val labelRes = when (arrival) {
                    true -> R.string.haf_arrival
                    false -> R.string.haf_departure
                }
                return context.getString(R.string.haf_date_format_connection_combined, context.getString(labelRes),
                        StringUtils.getNiceDate(context, calendar, false, false, dateFormatType))
            }

        }

        private val dateHeaderText = itemView.hafRequireViewById<TextView>(R.id.text_header_date)

        override fun bind(node: TreeNode) {
            val dateHeaderNode = node as? DateHeaderNode ?: return
            val formattedDate = formatDateHeader(itemView.context, dateHeaderNode.dateOf(dateHeaderNode.firstConnection), dateHeaderNode.arrival, DateFormatType.LONG)
            // The plural form is picked by connectionCount, and the count is also passed as a
            // format argument. For a count of 1, the resource's "one" form is used.
            dateHeaderText.text = itemView.context.resources.getQuantityString(R.plurals.haf_connection_date_header,
                    dateHeaderNode.connectionCount, formattedDate, dateHeaderNode.connectionCount)
            // The content description uses the DESCRIPTION date format and the visible text uses
            // LONG, so screen readers hear a different wording of the same day.
            dateHeaderText.contentDescription = formatDateHeader(itemView.context, dateHeaderNode.dateOf(dateHeaderNode.firstConnection), dateHeaderNode.arrival, DateFormatType.DESCRIPTION)
            ViewCompatHelper.setAccessibilityHeading(dateHeaderText, true)
        }

    }

    /**
     * Type 9. minIndex and maxIndex may be null; only the larger of them reaches the view.
     */
    class ConnectionNode(
            groupId: String, val connection: Connection, val requestParams: ConnectionRequest, val highlighted: Boolean, val sotHint: Boolean,
            val minIndex: Int?, var maxIndex: Int?) : GroupNode(9, groupId) {
        override fun isSameItem(other: TreeNode): Boolean {
            // Matched by object identity. A new Connection object counts as a new item even if its
            // id is the same.
            return (other as? ConnectionNode)?.connection === connection
        }

        override fun isSameContent(other: TreeNode): Boolean {
            return super.isSameContent(other) && (other as? ConnectionNode)?.let {
                // Content matches on equal connection ids within the same type and group.
                it.connection.id == connection.id
            } ?: false
        }
    }

    class ConnectionViewHolder(
            itemView: View, private val intervalPush: Boolean,
            connectionClickListener: ConnectionClickListener,
            externalLinkClickListener: DelegatingCallback
    ) : TreeNodeViewHolder(itemView) {

        private val connectionView: ConnectionView = itemView.findViewById<ConnectionView>(de.talnolor.android.R.id.haf_connection_view).apply {
            setOnClickListener {
                val index = this@ConnectionViewHolder.bindingAdapterPosition
                // A negative position means the holder is no longer tied to an adapter item, so
                // the click is dropped.
                if (index >= 0) DispatchingClickListener2(13, this@ConnectionViewHolder, connectionClickListener).onClick(it)
            }
            setTariffButtonClickListener(externalLinkClickListener)
            setClickableViewBackground()
        }

        override fun bind(node: TreeNode) {
            val connectionNode = node as? ConnectionNode ?: return
            connectionView.setConnection(
                    connectionNode.requestParams,
                    connectionNode.connection,
                    max(connectionNode.minIndex ?: -1, connectionNode.maxIndex ?: -1),
                    connectionNode.highlighted,
                    false,
                    "ConnectionOverviewConnection",
                    "ConnectionOverviewConnectionInfo",
                    if (intervalPush) "IntervalPushOverviewConnectionInfo" else null
            )
            connectionView.setSotHintVisible(connectionNode.sotHint)
        }

    }

    /**
     * Type 13. Like the header node, its fields are mutable and are read on each bind.
     */
    class FooterNode(groupId: String) : GroupNode(13, groupId) {
        var searchOfflineVisible = false
        var lowerMessages: MessageList? = null
        var groupFooterMessages: MessageList? = null
        var legendVisible = false
        var penaltyEditorVisible = false
    }

    private class FooterViewHolder(itemView: ViewGroup, viewModel: ConnectionOverviewViewModel, private val adapter: ConnectionOverviewAdapter) : TreeNodeViewHolder(itemView) {

        private val searchOfflineButton = itemView.findViewById<View>(R.id.button_search_offline).apply {
            // The button calls the view model directly, without a kind-numbered listener.
            setOnClickListener { viewModel.searchOffline() }
        }

        private val globalMessagesView = itemView.findViewById<CustomListView>(R.id.rt_lower_message_list).apply {
            setMessageContainer("ConnectionOverviewFooter")
        }

        private val mainGroupMessagesView = itemView.findViewById<CustomListView>(R.id.connection_group_footer_messages).apply {
            setMessageContainer("ConnectionOverviewGroupFooter")
        }

        /**
         * The note text is set once when the holder is created; bind only switches its visibility.
         */
        private val noteText = itemView.findViewById<TextView>(R.id.text_note).apply {
            text = StringUtils.getNoteText(itemView.context)
        }

        /**
         * Stays null until a bind first asks for the editor. After that it is reused for every
         * later bind of this holder.
         */
        private var penaltyEditor: BarGraphSettingsPanel? = null

        override fun bind(node: TreeNode) {
            val footerNode = node as? FooterNode ?: return
            searchOfflineButton.setVisible(footerNode.searchOfflineVisible)
            globalMessagesView.setMessages(footerNode.lowerMessages)
            mainGroupMessagesView.setMessages(footerNode.groupFooterMessages)
            noteText.setVisible(footerNode.legendVisible)
            // The legend text is only written when the delay format is REAL_ICON and the legend is
            // visible; in other cases the legend view is left as it is.
            if (MainConfig.instance.delayedTimeFormat == MainConfig.DelayedTimeFormat.REAL_ICON && footerNode.legendVisible) {
                itemView.findViewById<TextView>(R.id.text_legend).setTextAndVisibility(StringUtils.getRealTimeNoteText(itemView.context))
            }

            // A ViewStub can be inflated only once, so the null check keeps a later bind from
            // inflating it again.
            if (footerNode.penaltyEditorVisible && penaltyEditor == null) { // show penalty signet
                itemView.findViewById<ViewStub>(R.id.signet_penalty_editor).apply {
                    layoutResource = de.talnolor.android.R.layout.haf_signet_penalty_editor
                }.inflate()
                penaltyEditor = BarGraphSettingsPanel(itemView as ViewGroup, adapter)
            }
            // Once created, the editor is only shown or hidden, never inflated again.
            penaltyEditor?.penaltyEditorView?.visibility = if (footerNode.penaltyEditorVisible) View.VISIBLE else View.GONE
        }

    }

    var overviewHeaderNode: HeaderNode? = null
    var groupHeaderNode: HeaderNode? = null
    var overviewFooterNode: FooterNode? = null
    private var scrollState: ObserverAdapter? = null
    /**
     * Set by onSelected once the selected group's connections are loaded.
     */
    var pendingScrollIndex: Int? = null

    /** Whether the buttons that load earlier and later connections are left out of the groups. */
    var scrollButtonsDisabled = false

    val items = ArrayList<GroupNode>()
    val sectionsByGroup = hashMapOf<String, Observer<ConnectionGroupState>>()

    /** The observer of the selected group's state, kept to detach it when another group is selected. */
    var oldSelectionObserver: Observer<ConnectionGroupState>? = null

    /** A group was selected: the header of the overview shows the selection. */
    fun onSelected(selection: ConnectionGroupIdHolder?) {
        // Only the group header is redrawn, and only if one exists. The selection argument is not
        // read here.
        groupHeaderNode?.let { notifyNodeChanged(it) }
    }

    /** The state of the selected group changed: once its connections are loaded the list goes back to [index]. */
    fun onSelected(state: ConnectionGroupState?, index: Int) {
        // A state that is still loading, or has no connection data yet, leaves any earlier pending
        // index in place.
        if (state != null && !state.isLoading && state.connectionData != null) {
            pendingScrollIndex = index
        }
    }

    /** Shows or hides the penalty editor in the footer (menu action of the overview). */
    fun openPenaltyEditor() {
        // The runnable is built with kind 25 and this adapter, and is run at once on the calling
        // thread.
        DispatchingUiRunnable(25, this).run()
    }

    fun showToast(message: CharSequence?) {
        // A null message shows no toast.
        if (message != null) {
            UiUtils.showToast(context, message)
        }
    }

    companion object {
        // Recursively invokes the action for every connection node below the given node
        private fun forEachConnectionNode(node: TreeNode, action: (ConnectionNode) -> Unit) {
            // Walks the tree depth first. Each child is passed to the action before its own
            // children, and the starting node itself is never passed.
            for (child in node.children) {
                (child as? ConnectionNode)?.let(action)
                forEachConnectionNode(child, action)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the node's type number. Type 0 is an empty plain View, 4 is a loading
        // row and 14 is a divider; none of these bind any data.
        return when (viewType) {
            0 -> TreeNodeViewHolder(View(parent.context))
            1 -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_header, parent, false) as ViewGroup)
            2 -> SubGroupViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_messages, parent, false) as CustomListView)
            3 -> ConnectionGroupViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_group_header, parent, false), viewModel)
            4 -> TreeNodeViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_loading, parent, false))
            5 -> {
                ErrorViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_error, parent, false) as TextView)
            }
            6 -> ScrollButtonsViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_scroll_buttons_above, parent, false), viewModel)
            7 -> DateViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_date_hint, parent, false))
            8 -> DateHeaderViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_date, parent, false))
            9 -> ConnectionViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_connection, parent, false), intervalPush, connectionClickListener, externalLinkClickListener)
            10 -> ScrollButtonsViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_scroll_buttons_below, parent, false), viewModel)
            11 -> ScrollButtonsViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_scroll_buttons, parent, false), viewModel)
            13 -> FooterViewHolder(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_connection_overview_footer, parent, false) as ViewGroup, viewModel, this@ConnectionOverviewAdapter)
            14 -> TreeNodeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_divider_horizontal, parent, false))
            else -> throw IllegalStateException("unknown viewType")
        }
    }

    /**
     * Type 7. Because isSameItem is always false, an update never matches a date row with an
     * existing one.
     */
    class DateNode(groupId: String, val date: TalnolorDateTime) : GroupNode(7, groupId) {
        override fun isSameItem(other: TreeNode): Boolean {
            return false
        }
    }

    private class DateViewHolder(itemView: View) : TreeNodeViewHolder(itemView) {

        private val dateText = itemView.findViewById<TextView>(R.id.text_connection_date)
        override fun bind(node: TreeNode) {
            // A node of another class leaves the previous date text in place.
            val dateNode = node as? DateNode
            if (dateNode != null) {
                dateText.text = StringUtils.getNiceDate(dateText.context, dateNode.date, false, DateFormatType.NORMAL)
            }
        }

    }
}

/**
 * Names the message container (of [MessageMappingRegistry]) whose mappings decide which messages
 * this list shows and how; kept in the view's tag until [setMessages] builds the list.
 */
private fun CustomListView.setMessageContainer(containerType: String) {
    // The name is kept in the view tag, where setMessages later reads it to find the container.
    tag = containerType
}

/**
 * Shows [messages] as mapped by the container named in [setMessageContainer]; null shows none.
 */
private fun CustomListView.setMessages(messages: MessageList?) {
    // The tag is cast to String, so setMessageContainer must have run first; a null or non-String
    // tag makes the cast throw.
    val repository = MessageMappingRegistry.getInstance(context).getContainer(tag as String)
    // Null messages set a null adapter, which clears the list.
    setAdapter(messages?.let { MessageAdapter(context, repository, it) })
}
