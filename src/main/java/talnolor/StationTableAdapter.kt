/*
 * Feeds a RecyclerView with the rows of a station board. setData picks a row source from the
 * StationTable, builds its items, moves the single footer presenter to the end and submits the
 * list through ListAdapter diffing. It also refreshes the footer's messages and its realtime and
 * mixed flags. Each item's value is a layout resource id, which onCreateViewHolder maps to a
 * holder class. Several holders bind only while the weakly held lifecycle owner is still
 * reachable.
 */
package talnolor

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.stationtable.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.location.stationtable.startTicking
import de.talnolor.location.stationtable.view.StationTableEntryGroupedView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.FavoriteAndDistanceView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.Bindable
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils

import java.lang.ref.WeakReference
import androidx.core.view.ViewCompat as ViewCompatHelper

/**
 * Items are ValueProviders whose row identity StationTableDiffCallback decides. clickHandler
 * becomes listener for row taps, and the view lifecycle owner is kept only through a weak
 * reference.
 */
class StationTableAdapter(
    context: Context,
    viewLifecycle: LifecycleOwner,
    liveNetworkStatus: Boolean,
    clickHandler: EntryClickListener,
    listener: ((Location) -> Unit)?
) :
    ListAdapter<ValueProvider, StationTableAdapter.StationTableViewHolder>(StationTableDiffCallback()) {
    /**
     * Last table given to setData, kept so setCountdownEnabled and setGroupedEnabled can rebuild
     * the rows from it. Only setData assigns it.
     */
    var data: StationTable? = null
        private set
    /**
     * Row source chosen by the latest setData. It is null when the data or its table is null, and
     * then no list is submitted.
     */
    var currentAdapter: StationTableSource? = null
    /**
     * Read by updateFooterVisibility: the footer shows only while this holds SUCCESS. It is
     * assigned from outside, and null keeps the footer hidden.
     */
    var liveState: LiveData<LoadingState>? = null
    val updateRunnable: AdapterCallback
    /**
     * One-shot commit callback passed to the next submitList and then cleared. While setData has
     * no row source it stays pending for a later call.
     */
    var pendingCallback: Runnable? = null

    val context: Context
    val listener: EntryClickListener?
    val lifecycleOwnerRef: WeakReference<LifecycleOwner>
    /**
     * Null once the weakly referenced owner has been collected. Holders that need it skip binding
     * then.
     */
    val lifecycleOwner: LifecycleOwner?
        get() = lifecycleOwnerRef.get()

    /**
     * Header item shared by the grouped and ungrouped sources. Diffing treats it as the same row
     * as long as its messageAdapter is the same object.
     */
    val locationHeader = StationBoardHeaderHolder(context)
    /**
     * One footer presenter reused across every setData, so diffing sees it as the same row. It is
     * placed last in each submitted list.
     */
    val footerItem: FavoritesPresenter

    /**
     * Consulted by setData when choosing between the grouped and ungrouped sources, and by
     * updateFooterVisibility.
     */
    var grouped = false
    /**
     * Passed to createItems on each rebuild; setCountdownEnabled changes it.
     */
    var showDetails = false

    /**
     * Config flags read once from MainConfig, with defaults true and false.
     */
    companion object {
        /**
         * When false, the footer stays hidden whenever the board is grouped.
         */
        val groupedScrollable: Boolean =
            MainConfig.instance.getBoolean("GROUPED_DEPARTURES_RESULT_SCROLLABLE", true)

        /**
         * When true, the footer is hidden if the table is missing, or if entries is empty while
         * table.size() is above zero.
         */
        val noScrollOnEmptyFiltered: Boolean =
            MainConfig.instance
                .getBoolean("STATION_TABLE_NO_SCROLL_ON_EMPTY_FILTERED", false)
    }

    /**
     * startTicking gets the view lifecycle once, at construction. After init, only the weak
     * reference to the owner remains.
     */
    init {
        this.updateRunnable =
            AdapterCallback(5, this)
        this.lifecycleOwnerRef = WeakReference(viewLifecycle)
        this.context = context
        this.listener = clickHandler
        this.footerItem = FavoritesPresenter(context, null, liveNetworkStatus)
        val report = viewLifecycle.lifecycle
        startTicking(report)
    }

    /**
     * Rebuilds in this order: footer messages, row source, submitted list, footer visibility, then
     * the realtime and mixed flags. With null, no list is submitted, so the rows already shown
     * stay, and both flags are reset to false.
     */
    fun setData(newData: StationTable?) {
        data = newData

        val footerPresenter = footerItem
        val error = newData?.table
        // The footer messages are replaced on every call. MessageAdapter wraps the
        // StationBoardFooter container and the table, which is null when newData is null.
        footerPresenter.context.let {
            val container =
                MessageMappingRegistry.getInstance(it)
                    .getContainer("StationBoardFooter")
            val formatter = MessageAdapter(it, container, error)
            footerPresenter.messages.value = formatter
        }

        currentAdapter = null
        val currentData = data
        // An empty entries list gets StationFilterAdapter whatever grouped says. Otherwise grouped
        // picks StationTableDataSource and ungrouped picks UngroupedTableDataSource. For example,
        // grouped=true with 0 entries still yields StationFilterAdapter.
        if (currentData?.table != null) {
            currentAdapter = if (currentData.entries.isEmpty()) {
                StationFilterAdapter(context, currentData, footerItem)
            } else if (grouped) {
                StationTableDataSource(
                    context,
                    currentData,
                    locationHeader,
                    footerItem
                )
            } else {
                UngroupedTableDataSource(context, currentData, locationHeader, footerItem)
            }
        }

        currentAdapter?.let {
            val newItems = it.createItems(showDetails)
            // Removing and then adding moves the footer to the tail, whether or not createItems
            // already included it.
            newItems.remove(footerItem)
            newItems.add(footerItem)
            submitList(
                newItems,
                pendingCallback
            )
            // Cleared after use, so a later rebuild does not run the same callback again.
            pendingCallback = null
        }

        // Runs even when no list was submitted, because visibility also depends on grouped and
        // liveState.
        updateFooterVisibility()

        // setIfChanged copies the table's realtime and mixed flags into the footer; with null
        // data, both are hidden.
        if (newData != null) {
            val realtime = newData.realtime
            val mixed = newData.mixed
            FavoritesPresenter.setIfChanged(footerItem.realtimeVisible, realtime)
            FavoritesPresenter.setIfChanged(footerItem.mixedVisible, mixed)
        } else {
            FavoritesPresenter.setIfChanged(footerItem.realtimeVisible, false)
            FavoritesPresenter.setIfChanged(footerItem.mixedVisible, false)
        }
    }

    /**
     * Switches the rows between countdown and clock times and rebuilds them.
     */
    fun setCountdownEnabled(enabled: Boolean) {
        showDetails = enabled
        // Rebuilds from the stored table; when data is null, nothing is resubmitted.
        setData(data)
    }

    /**
     * Switches between the grouped and the chronological board and rebuilds the rows.
     */
    fun setGroupedEnabled(enabled: Boolean) {
        grouped = enabled
        // Same rebuild as for countdown; this may switch the source between grouped and ungrouped.
        setData(data)
    }

    /**
     * The item's value doubles as its layout resource id, and onCreateViewHolder switches on it.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).value
    }

    /**
     * The footer shows only when liveState holds SUCCESS, the board is ungrouped or
     * groupedScrollable is true, and the noScrollOnEmptyFiltered rule does not apply. For example,
     * with SUCCESS, ungrouped, the flag true, 0 entries and table.size() 3, it is hidden; with 2
     * entries, it is shown.
     */
    fun updateFooterVisibility() {
        val table = data?.table
        val show = liveState != null && liveState!!.value != null &&
                liveState!!.value == LoadingState.SUCCESS && (!grouped || groupedScrollable) &&
                !(noScrollOnEmptyFiltered && (table == null || data!!.entries.isEmpty() && table.size() > 0))
        FavoritesPresenter.setIfChanged(footerItem.footerVisible, show)
    }

    /**
     * Click listeners are attached on every bind, just before holder.bind reads clickListener.
     * Entry rows therefore become clickable only through this method.
     */
    override fun onBindViewHolder(holder: StationTableViewHolder, position: Int) {
        val i = getItem(position)
        if (i is UngroupedEntryItem) {
            i.clickListener = UngroupedEntryClickListener(i)
        } else if (i is GroupedEntryItem) {
            i.clickListener = GroupedEntryClickListener(i)
        }
        holder.bind(i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationTableViewHolder {
        val view = StringFormatter.inflate(parent, viewType, parent, false)

        // Any value outside these eight layouts throws IllegalStateException.
        return when (viewType) {
            R.layout.haf_view_stationtable_overview_date -> OverviewDateHolder(view)
            R.layout.haf_view_stationtable_overview_footer -> OverviewFooterHolder(view)

            R.layout.haf_view_stationtable_multi_group_header -> MultiGroupHeaderHolder(view)
            R.layout.haf_view_stationtable_entry_group_header -> EntryGroupHeaderHolder(view)
            R.layout.haf_view_stationtable_text -> PlainTextHolder(view)
            R.layout.haf_view_stationtable_header_message_view -> HeaderMessageHolder(view)
            R.layout.haf_view_stationtable_entry_ungrouped -> UngroupedEntryHolder(view)

            R.layout.haf_view_stationtable_entry_grouped_view -> GroupedEntryHolder(view)

            else -> throw IllegalStateException("Unknown view type for StationTableAdapter")
        }
    }

    /**
     * Contents equality uses equals. Row identity is checked per type: footers always match,
     * entries by key, dates by date, group headers by groupKey, station headers by the same
     * location object, board headers by the same messageAdapter object. Items of different types
     * never match.
     */
    class StationTableDiffCallback : DiffUtil.ItemCallback<ValueProvider>() {
        override fun areContentsTheSame(oldItem: ValueProvider, newItem: ValueProvider): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ValueProvider, newItem: ValueProvider): Boolean {
            // Only one footer exists, so any two footers count as the same row and it updates in
            // place rather than being removed and reinserted.
            if (oldItem is FavoritesPresenter && newItem is FavoritesPresenter) return true
            if (oldItem is StationTableEntry && newItem is StationTableEntry) {
                return oldItem.key == newItem.key
            }
            if (oldItem is DateHeaderItem && newItem is DateHeaderItem) {
                return oldItem.date == newItem.date
            }
            if (oldItem is EntryGroupHeaderItem && newItem is EntryGroupHeaderItem) {
                return oldItem.groupKey == newItem.groupKey
            }
            if (oldItem is MultiStationHeaderItem && newItem is MultiStationHeaderItem) {
                // === compares references, so an equal but newly created location counts as a
                // different row.
                return oldItem.station.location === newItem.station.location
            }
            if (oldItem is StationBoardHeaderHolder && newItem is StationBoardHeaderHolder) return oldItem.messageAdapter === newItem.messageAdapter

            return false
        }
    }

    /**
     * Binds a TextItem only into a TextView root; any other pairing leaves the view untouched.
     */
    class PlainTextHolder(view: View) : StationTableViewHolder(view) {
        override fun bind(item: ValueProvider) {
            if (item is TextItem && itemView is TextView) {
                ViewUtils.setText(itemView as TextView, item.text)
            }
        }
    }

    /**
     * The message list is hidden when its adapter is null or empty, and a new
     * ExpandedListItemClickListener is set on each bind.
     */
    inner class HeaderMessageHolder(view: View) : StationTableViewHolder(view) {
        private val messageList: CustomListView

        init {
            messageList =
                view.findViewById(R.id.rt_location_header_message_list)
        }

        override fun bind(item: ValueProvider) {
            if (item is StationBoardHeaderHolder) {
                messageList.setAdapter(item.messageAdapter)
                messageList.setOnItemClickListener(ExpandedListItemClickListener(context))
                val adapter = item.messageAdapter
                ViewUtils.setVisible(messageList, adapter != null && adapter.getCount() > 0)
            }
        }
    }

    /**
     * productName may be missing from the layout, so the heading flag is set only when it exists.
     */
    class EntryGroupHeaderHolder(view: View) : StationTableViewHolder(view) {
        private val productName: TextView?
        private val productIcon: ImageView

        init {
            productName =
                view.findViewById(R.id.text_line_name)
            productIcon =
                view.findViewById(R.id.image_product_icon)
        }

        override fun bind(item: ValueProvider) {
            if (item is EntryGroupHeaderItem) {
                ViewUtils.setText(productName, item.name)
                if (productName != null) {
                    ViewCompatHelper.setAccessibilityHeading(productName, true)
                }
                ViewUtils.setImageDrawable(
                    productIcon,
                    item.icon
                )
            }
        }
    }

    /**
     * Binds only while the lifecycle owner is reachable; otherwise the recycled view keeps its old
     * content.
     */
    inner class MultiGroupHeaderHolder(view: View) : StationTableViewHolder(view) {
        private val stationName: TextView?
        private val distance: FavoriteAndDistanceView?
        private var unbindDistance: (() -> Unit)? = null

        init {
            stationName = view.findViewById(R.id.text_multi_station)
            distance =
                view.findViewById(R.id.distance_multi_station)
        }

        override fun bind(item: ValueProvider) {
            if (item is MultiStationHeaderItem && lifecycleOwner != null) {
                if (stationName != null) {
                    BindingUtils.bindText(
                        stationName,
                        lifecycleOwner!!,
                        item.station.title
                    )
                    ViewCompatHelper.setAccessibilityHeading(
                        stationName,
                        true
                    )
                }
                if (distance != null) {
                    distance.setShowDirection(true)
                    distance.setShowFavorite(false)
                    distance.setLocation(item.station.location)
                    BindingUtils.bindVisibleOrGone(
                        distance,
                        lifecycleOwner!!,
                        item.distanceVisible
                    )
                    // Drops the observer added on the previous bind before adding a new one, so a
                    // recycled holder stops receiving distance updates from an item it no longer
                    // shows.
                    unbindDistance?.invoke()
                    val distanceSource = item.distance
                    val distanceObserver = LiveDataDispatcher(6, distance)
                    distanceSource.observe(
                        lifecycleOwner!!,
                        distanceObserver
                    )
                    // Kept so that the next bind can detach this observer.
                    unbindDistance = { distanceSource.removeObserver(distanceObserver) }
                    distance.requestLayout()
                }
            }
        }
    }

    /**
     * Shows normalDateText and gives accessibility the separate descriptionDateText, but only when
     * the root is a TextView.
     */
    class OverviewDateHolder(view: View) : StationTableViewHolder(view) {
        override fun bind(item: ValueProvider) {
            if (item is DateHeaderItem && itemView is TextView) {
                (itemView as TextView).text = item.normalDateText
                itemView.contentDescription = item.descriptionDateText
            }
        }
    }

    inner class UngroupedEntryHolder(view: View) : StationTableViewHolder(view) {
        private val timeText: StopTimeView
        private val productIcon: ImageView
        private val productName: ProductSignetView
        private val platform: TextView
        private val destination: TextView
        private val stationName: TextView?
        private val detailsDivider: View
        private val detailsText: CustomListView
        private val dividerVisibility: View
        private val messages: CustomListView

        init {
            dividerVisibility = view.findViewById(R.id.divider_bottom)
            timeText = view.findViewById(R.id.text_stop_time)
            productIcon =
                view.findViewById(R.id.image_product_icon)
            productName =
                view.findViewById(R.id.text_line_name)
            destination =
                view.findViewById(R.id.text_direction)
            platform = view.findViewById(R.id.text_platform)
            stationName =
                view.findViewById(R.id.text_anabstation)
            detailsDivider = view.findViewById(R.id.rt_upper_message_list_divider)
            detailsText =
                view.findViewById(R.id.rt_upper_message_list)
            messages = view.findViewById(R.id.rt_lower_message_list)
        }

        override fun bind(item: ValueProvider) {
            if (item is UngroupedEntryItem) {
                // Clickable only when onBindViewHolder attached a listener.
                itemView.isClickable = item.clickListener != null
                // departure picks both the description and the time: departure values when true,
                // arrival values otherwise, each read once at bind time.
                itemView.contentDescription =
                    if (item.departure) item.departureDescription.value else item.arrivalDescription.value
                itemView.setOnClickListener(item.clickListener)
                ViewUtils.setVisible(
                    dividerVisibility,
                    item.dividerVisible
                )
                timeText.minWidth = item.timeMinWidth
                timeText.setUpdate(
                    if (item.departure) item.departureTime.value else item.arrivalTime.value
                )
                productIcon.setImageDrawable(item.productIcon)
                ViewUtils.setVisible(
                    productIcon,
                    item.productIconVisible
                )
                productName.minimumWidth = item.lineMinWidth
                productName.setProductAndVisibility(item.product)
                ViewUtils.setVisible(
                    this.messages,
                    item.lowerMessagesVisible
                )
                messages.setAdapter(item.lowerMessages)
                destination.text = item.direction
                ViewUtils.setTextAndVisible(
                    platform,
                    item.platform,
                    item.platformVisible
                )
                // Set on every bind, because a recycled view would otherwise keep the previous
                // row's platform colour.
                platform.setTextColor(
                    ContextCompat.getColor(
                        this@StationTableAdapter.context, if (item.platformChanged) R.color.haf_platform_changed else R.color.haf_text_normal
                    )
                )
                // stationName may be missing from the layout; its text and visibility are applied
                // only through ViewUtils.
                ViewUtils.setTextAndVisible(stationName, item.stationText, item.stationVisible)
                ViewUtils.setVisible(detailsDivider, item.upperMessagesVisible)
                ViewUtils.setVisible(detailsText, item.upperMessagesVisible)
                detailsText.setAdapter(item.upperMessages)
            }
        }
    }

    inner class OverviewFooterHolder(view: View) : StationTableViewHolder(view) {
        private val listContainer: View
        private val moreButton: TextView
        private val messageList: CustomListView
        private val legendTitleText: TextView
        private val legendNoteText: TextView
        private var unbindMessages: (() -> Unit)? = null

        init {
            listContainer = view.findViewById(R.id.container)
            moreButton = view.findViewById(R.id.button_later)
            messageList =
                view.findViewById(R.id.rt_lower_message_list)
            legendTitleText = view.findViewById(R.id.text_legend)
            legendNoteText = view.findViewById(R.id.text_note)
        }

        override fun bind(item: ValueProvider) {
            // Nothing binds while the lifecycle owner is gone.
            lifecycleOwner?.let {
                if (item is FavoritesPresenter) {
                    BindingUtils.bindVisibleOrGone(listContainer, it, item.footerVisible)
                    moreButton.text = item.laterText
                    moreButton.setOnClickListener(ClickHandler(7, item))
                    // Detaches the message observer from the previous bind, so only one observer
                    // feeds messageList at a time.
                    unbindMessages?.invoke()
                    val messageSource = item.messages
                    val messageObserver = ObserverAdapter(7, messageList)
                    messageSource.observe(it, messageObserver)
                    unbindMessages = { messageSource.removeObserver(messageObserver) }
                    messageList.setOnItemClickListener((item.messageClickListener))
                    BindingUtils.bindVisibleOrGone(legendTitleText, it, item.legendVisible)
                    BindingUtils.bindText(legendTitleText, it, item.legendText)
                    // The note text comes from the footer item's own context, not the adapter's.
                    ViewUtils.setText(legendNoteText, StringUtils.getNoteText(item.context))
                }
            }
        }
    }

    /**
     * entryView is optional in the layout; the divider is still updated when it is absent.
     */
    inner class GroupedEntryHolder(view: View) : StationTableViewHolder(view) {
        private val entryView: StationTableEntryGroupedView?
        private val bottomDivider: View

        init {
            entryView = view.findViewById(R.id.station_table_entry)
            bottomDivider = view.findViewById(R.id.divider_bottom)
        }

        override fun bind(item: ValueProvider) {
            if (lifecycleOwner != null) {
                if (item is GroupedEntryItem) {
                    if (entryView != null) {
                        entryView.isClickable = item.clickListener != null
                        entryView.setViewModel(item.viewModel)
                        entryView.setOnClickListener(item.clickListener)
                    }
                    ViewUtils.setVisible(
                        bottomDivider,
                        item.dividerVisible
                    )
                }
            }
        }
    }

    /**
     * Reports the entry's product to the adapter's click handler.
     */
    inner class UngroupedEntryClickListener(private val entry: UngroupedEntryItem) :
        View.OnClickListener {
        override fun onClick(view: View) {
            // listener is the entry click handler given to the constructor.
            listener?.let { it.onEntryClick(entry.product) }
        }
    }

    /**
     * Reports the journey taken from the entry's view model.
     */
    inner class GroupedEntryClickListener(private val entry: GroupedEntryItem) :
        View.OnClickListener {
        override fun onClick(view: View) {
            listener?.let { it.onEntryClick(entry.viewModel.getEntryInfo()) }
        }
    }

    /**
     * Common base so onBindViewHolder can call bind without knowing the concrete holder. Each
     * holder ignores item types it does not handle.
     */
    abstract class StationTableViewHolder(view: View) : RecyclerView.ViewHolder(view),
        Bindable<ValueProvider> {
        public abstract override fun bind(item: ValueProvider)
    }

    /**
     * Has a single method, so a lambda can serve as clickHandler.
     */
    fun interface EntryClickListener {
        fun onEntryClick(entry: JourneyItem)
    }

}
