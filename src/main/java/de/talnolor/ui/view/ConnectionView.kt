/*
 * Renders one journey as a summary row and speaks it as an accessibility description. The
 * constructor inflates the layout, looks up the child views and reads the XML flags. setConnection
 * then stores the connection and request, builds the tariff action and the message adapters, and
 * fills each child view. It calls buildContentDescription last, because that method reads state
 * the earlier steps produce: the eco rating view's description, the message adapters and the
 * tariff info. setWalkInfoVisible can be called before or after setConnection, because the flag is
 * kept and applied to the adapter in both cases.
 */
package de.talnolor.ui.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.TalnolorDataTypes.SotMode
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TariffUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType
import talnolor.ActionClickListener3
import talnolor.DelegatingCallback
import talnolor.AppSettings
import talnolor.Connection
import talnolor.BaseConnectionView as ConnectionAdapter
import talnolor.ConnectionRequest
import talnolor.ConnectionTexts
import talnolor.CustomizationService
import talnolor.DateUtils
import talnolor.ConnectionInfoView as DefaultConnectionAdapter
import talnolor.ConnectionTimesView as FirstTrainTimesAdapter
import talnolor.FootwaySection
import talnolor.JourneyHelper
import talnolor.ServiceLocator
import talnolor.JourneySection
import talnolor.MessageAdapter
import talnolor.MessageList
import talnolor.MessageMappingRegistry
import talnolor.MessageSpannables
import talnolor.ExternalLink as TariffAction
import de.talnolor.utils.isRtl

/**
 * View to display a [Connection]. See [R.styleable.ConnectionView] for a list of supported attributes.
 *
 */
open class ConnectionView : RelativeLayout {
    /**
     * Created again by each setConnection call; setWalkInfoVisible rebinds it when walk info
     * visibility changes.
     */
    private var connectionAdapter: ConnectionAdapter? = null
    private var productsView: ProductsView? = null
    private var firstStopView: TextView? = null
    private var lastStopView: TextView? = null
    private var dateView: TextView? = null
    private var productsTextView: TextView? = null
    private var dayChangeView: TextView? = null
    private var sotHeadView: TextView? = null
    private var attrHintView: TextView? = null
    private var walkInfoStartView: TextView? = null
    private var walkInfoEndView: TextView? = null
    private var ecoRatingView: TextView? = null
    private var upperMessageList: CustomListView? = null
    /**
     * The three message adapters are set only when setConnection gets the matching container id,
     * and their descriptions are added to the content description.
     */
    private var upperMessageAdapter: MessageAdapter<*>? = null
    private var iconMessageAdapter: MessageAdapter<*>? = null
    private var pushMessageAdapter: MessageAdapter<*>? = null
    private var pushMessageList: CustomListView? = null
    /**
     * Kept so that an adapter created by a later setConnection starts with the same visibility as
     * the walk info views.
     */
    private var walkInfoVisible = true
    private var sotIconView: ImageView? = null
    private var sotInstructionView: TextView? = null
    private var tariffDividerView: View? = null
    private var tariffButton: Button? = null
    /**
     * Assigned in the constructor, so it is available to every method after construction.
     */
    lateinit var travelInfoView: ConnectionTravelInfoView
        private set
    var co2Enabled = false
    var tariffEnabled = false
    var connection: Connection? = null
        private set
    var searchRequest: ConnectionRequest? = null
        private set
    /**
     * Rebuilt on every setConnection; it stays null when the connection has no tariff or no action
     * could be created from it.
     */
    internal var tariffInfo: TariffAction? = null
    private var showChangeRating = false
    var detailsHidden = false

    /**
     * Whether train details are shown; default is true.
     */
    var showTrainDetails = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = true
        LayoutInflater.from(context).inflate(R.layout.haf_view_connection, this, true)

        // The stub is optional in the layout. Whichever layout it inflates, its root must be a
        // ProductsView, or the cast throws.
        val productsStub = findViewById<ViewStub>(R.id.products)
        if (productsStub != null) {
            // Inflate different views if the BarGraph should be shown
            if (AppSettings.instance.getBoolean("OVERVIEW_SHOW_ROUTE_DIAGRAM", true)) {
                // Replaces the stub's layout with the bar graph variant; the setting defaults to
                // true, so the bar graph is used unless it is turned off.
                productsStub.layoutResource = R.layout.haf_view_bargraph_products
            }
            productsView = productsStub.inflate() as ProductsView
        }

        travelInfoView = findViewById(R.id.connection_travel_infos)
        firstStopView = findViewById(R.id.text_connection_first_stop)
        lastStopView = findViewById(R.id.text_connection_last_stop)
        dateView = findViewById(R.id.text_connection_date)
        sotHeadView = findViewById(R.id.text_connection_id_type)
        attrHintView = findViewById(R.id.text_connection_attr_hint)
        productsTextView = findViewById(R.id.text_connection_products)
        dayChangeView = findViewById(R.id.text_connection_daychange)
        walkInfoStartView = findViewById(R.id.text_connection_walk_infos_start)
        walkInfoEndView = findViewById(R.id.text_connection_walk_infos_end)
        ecoRatingView = findViewById(R.id.eco_value_rating)
        upperMessageList = findViewById(R.id.rt_connection_upper_message_list)
        sotIconView = findViewById(R.id.icon_sot)
        sotInstructionView = findViewById(R.id.text_connection_sot_instruction)
        tariffDividerView = findViewById(R.id.divider_connection_tariff)
        tariffButton = findViewById(R.id.button_connection_tariff)
        pushMessageList = findViewById(R.id.rt_connection_push_message_list)
        if (attrs != null) {
            val attributes =
                context.theme.obtainStyledAttributes(attrs, R.styleable.ConnectionView, 0, 0)
            try {
                // Styleable entries are read by position: 1 is date visibility, 5 is single-line
                // walk info, 2 is CO2, 4 is tariff and 0 is train details.
                val showDate = attributes.getBoolean(1, false)
                dateView?.run {
                    isVisible = showDate
                    // No connection is set yet, so this always yields an empty description at
                    // construction time.
                    this@ConnectionView.contentDescription = buildContentDescription()
                }

                setTextWalkInfosSingleLine(
                    attributes.getBoolean(5, false)
                )
                if (attributes.getBoolean(3, AppSettings.instance.getBoolean("ENABLE_PASSENGER_FEEDBACK", false))) {
                    AppSettings.instance.getBoolean("ENABLE_PASSENGER_FEEDBACK", false)
                }
                co2Enabled = attributes.getBoolean(2, true)
                tariffEnabled = attributes.getBoolean(4, false)
                showTrainDetails = attributes.getBoolean(0, true)
            } finally {
                // In finally so the typed array is returned even if reading an attribute throws.
                attributes.recycle()
            }
        }
    }

    /**
     * Builds the spoken summary in a fixed order: date if shown, departure time, cancellation,
     * arrival time, cancellation, duration, product names, where the first train starts, details,
     * icon messages, emissions, push messages, upper messages and the tariff text. Returns an
     * empty string while no connection is set.
     */
    private fun buildContentDescription(): CharSequence {
        val connection = connection ?: return ""
        val strBuilder = SpannableStringBuilder()
        if (dateView!!.isVisible) {
            strBuilder
                .append(StringUtils.getNiceDate(context, connection.date, false, DateFormatType.DESCRIPTION))
                .append(" ")
        }

        val startStop = connection.departureStop
        val endStop = connection.arrivalStop
        val realtimeFormatter = RealtimeFormatter(context)
        strBuilder.append(
            context.getString(
                R.string.haf_descr_conn_trip_start, realtimeFormatter.getTimeDescription(
                    startStop.departureTime, startStop.rtDepartureTime
                )
            )
        ).append("; ")

        // A cancellation note is added if either the arrival or the departure at the first stop is
        // cancelled.
        if (startStop.isArrivalCanceled || startStop.isDepartureCanceled) {
            strBuilder.append(context.getString(R.string.haf_descr_conn_trip_cancelled))
        }

        strBuilder.append(". ").append(
            context.getString(
                R.string.haf_descr_conn_trip_arrival,
                realtimeFormatter.getTimeDescription(endStop.arrivalTime, endStop.rtArrivalTime)
            )
        ).append("; ")

        if (endStop.isArrivalCanceled || endStop.isDepartureCanceled) {
            strBuilder.append(context.getString(R.string.haf_descr_conn_trip_cancelled))
        }

        strBuilder.append(". ")

        val title = travelInfoView.travelInfoTexts
        if (title != null) {
            strBuilder.append(title.durationText).append(". ")
        }

        // Tracks whether the products label was already written, so it appears once, before the
        // first named section.
        var isSectionsAppended = false

        // Example: section names "S1", "" and "RE5" produce " <products label> S1, RE5". Unnamed
        // sections add nothing, and the closing ";" is appended even when no name was found.
        for (i in 0 until connection.sectionCount) {
            val connectionSection = connection.getSection(i)
            val name = ConnectionTexts.splitCamelCase(connectionSection.name)

            // Skip sections without a name
            if (name == null || name == "") {
                continue
            }

            if (!isSectionsAppended) {
                strBuilder
                    .append(" ")
                    .append(context.getString(R.string.haf_descr_conn_trip_products))
            } else {
                strBuilder.append(",")
            }

            strBuilder.append(" ").append(name)
            isSectionsAppended = true
        }

        strBuilder.append(";")

        // append info, when and where train section starts.
        val trainSectionStopIndex = ServiceLocator.indexOfFirstTrainSection(connection)
        // Runs only when the first train section is not the first section, i.e. something such as
        // a walk comes before it. A result of 0 or -1 adds nothing.
        if (trainSectionStopIndex > 0) {
            val trainStop = connection.getSection(trainSectionStopIndex).departureStop
            val location = trainStop.location.name
            val product = ConnectionTexts.splitCamelCase(connection.getSection(trainSectionStopIndex).name)
            val time = realtimeFormatter.getTimeDescription(
                trainStop.departureTime,
                trainStop.rtDepartureTime
            )
            // optional departure platform
            var departurePlatformTxt = ""
            if (trainStop.departurePlatform != null) {
                departurePlatformTxt = context.getString(
                    R.string.haf_descr_conn_trip_starts_with_iv_platform,
                    StringUtils.formatPlatformLong(
                        context,
                        trainStop.departurePlatform,
                        R.string.haf_descr_conn_platform
                    )
                )
            }
            strBuilder.append(" ").append(
                context.getString(
                    R.string.haf_descr_conn_trip_starts_with_iv,
                    location,
                    product,
                    time,
                    departurePlatformTxt
                )
            )
                .append("; ")
        }

        if (title != null) {
            strBuilder.append(title.details).append(". ")
        }

        if (iconMessageAdapter != null) {
            // append message summary
            strBuilder.append(iconMessageAdapter!!.description).append("\n")
        }

        // Reads the eco view's contentDescription, which setConnection writes, so the result
        // depends on setConnection having run first.
        if (hasEmissionInfo() && ecoRatingView != null) {
            strBuilder.append(
                context.getString(
                    R.string.haf_descr_conn_trip_emissions,
                    ecoRatingView!!.contentDescription
                )
            ).append(". ")
        }

        strBuilder.append("\n")

        if (pushMessageAdapter != null) {
            // append message summary
            strBuilder.append(pushMessageAdapter!!.description).append("\n")
        }
        if (upperMessageAdapter != null) {
            // append message summary
            strBuilder.append(upperMessageAdapter!!.description).append("\n")
        }

        // Requires both the tariffEnabled flag and a created tariff action.
        if (tariffEnabled && tariffInfo != null) {
            strBuilder.append(tariffInfo!!.text)
        }

        return strBuilder
    }

    /**
     * True only when CO2 display is enabled on this view, a connection is set, its value is not
     * negative and the global setting (default true) allows it.
     */
    private fun hasEmissionInfo(): Boolean {
        val connection = connection
        return co2Enabled && connection != null && connection.realtimeInfo.value >= 0
                && AppSettings.instance.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true)
    }

    /**
     * Short form: products from index -1, no change rating, details hidden, and no message
     * containers, so no message adapters are created.
     */
    fun setConnection(
        searchRequest: ConnectionRequest?,
        connection: Connection
    ) {
        setConnection(searchRequest, connection, -1, false, true, null, null, null)
    }

    /**
     * Binds a connection to every child view. Each call replaces the tariff info and the adapter,
     * but a message adapter is replaced only when its container id is given and, for the upper and
     * push lists, the list view exists.
     */
    fun setConnection(
        searchRequest: ConnectionRequest?,
        connection: Connection, productsStartIndex: Int,
        showChangeRating: Boolean,
        hideDetails: Boolean,
        upperMsgContainerId: String?, iconMsgContainerId: String?,
        pushMsgContainerId: String?
    ) {
        this.connection = connection
        this.showChangeRating = showChangeRating
        detailsHidden = hideDetails
        this.searchRequest = searchRequest

        var createdTariffInfo: TariffAction? = null
        val tariff = connection.tariff
        // The tariff action is created only when the connection carries a tariff; it then gets the
        // connection and the request it came from.
        if (tariff != null) {
            createdTariffInfo = TariffUtils.createTariffAction(context, tariff.additionalData, tariff, connection)
        }
        if (createdTariffInfo != null) {
            createdTariffInfo.connection = connection
            createdTariffInfo.requestParams = searchRequest
        }
        tariffInfo = createdTariffInfo
        travelInfoView.connection = connection
        ecoRatingView?.run {
            if (hasEmissionInfo()) {
                val r = context.resources
                val value = connection.realtimeInfo.value
                isVisible = true
                // Chooses the text by size: a value of 0.25 uses the normal eco string, and 0.05
                // uses the string for small values.
                text = if (value >= 0.1) {
                    r.getString(R.string.haf_connection_eco, value)
                } else {
                    r.getString(R.string.haf_connection_eco_small, value)
                }

                var icon = 0
                var rating = ""
                // A null rating becomes -1, as does any value outside 0 to 3. Such a rating
                // matches no branch, so icon stays 0 (no drawable) and the rating text is empty.
                when (connection.realtimeInfo.rating ?: -1) {
                    0 -> {
                        icon = R.drawable.haf_attr_co2_max
                        rating = r.getString(R.string.haf_descr_conn_eco_max)
                    }
                    1 -> {
                        icon = R.drawable.haf_attr_co2_high
                        rating = r.getString(R.string.haf_descr_conn_eco_high)
                    }
                    2 -> {
                        icon = R.drawable.haf_attr_co2_medium
                        rating = r.getString(R.string.haf_descr_conn_eco_medium)
                    }
                    3 -> {
                        icon = R.drawable.haf_attr_co2_low
                        rating = r.getString(R.string.haf_descr_conn_eco_low)
                    }
                }
                // The icon goes on the right in right-to-left layouts and on the left otherwise.
                if (context.isRtl()) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                }

                contentDescription =
                    r.getString(R.string.haf_descr_conn_eco, rating, text)
            } else {
                // Cleared so the content description does not speak stale emission text.
                contentDescription = ""
                isVisible = false
            }
        }

        // The setting chooses the adapter type. The visibility flag is set before bind, and the
        // adapter is bound again further down, after the date and stop texts are set.
        connectionAdapter = (if (AppSettings.instance.getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES", false)) {
            FirstTrainTimesAdapter(
                context, this,
                connection, searchRequest
            )
        } else {
            DefaultConnectionAdapter(
                context, this, connection, searchRequest,
                showTrainDetails
            )
        }).apply {
            this.visible = this@ConnectionView.walkInfoVisible
            bind()
            this.connection = connection
        }

        productsView?.run {
            setConnection(connection, productsStartIndex)
            // stop times are at least as high as the products view
            this@ConnectionView.findViewById<View>(R.id.stoptime_departure).minimumHeight = requiredHeight()
            this@ConnectionView.findViewById<View>(R.id.stoptime_arrival).minimumHeight = requiredHeight()
        }

        if (upperMsgContainerId != null && upperMessageList != null) {
            val mapping = MessageMappingRegistry.getInstance(context)
            upperMessageAdapter = MessageAdapter<MessageList>(
                context, connection,
                mapping.getContainer(upperMsgContainerId), connection
            )
            upperMessageList?.setAdapter(upperMessageAdapter)
        }

        // Icon messages need no list view of their own; they go to travelInfoView with a matching
        // spannable set from the same container.
        if (iconMsgContainerId != null) {
            val mapping = MessageMappingRegistry.getInstance(context)
            iconMessageAdapter =
                MessageAdapter(
                    context,
                    mapping.getContainer(iconMsgContainerId), connection,
                    false
                )
            travelInfoView.setMessageIconAdapters(
                iconMessageAdapter!!, MessageSpannables(
                    context, mapping.getContainer(iconMsgContainerId),
                    connection
                )
            )
        }

        if (pushMsgContainerId != null && pushMessageList != null) {
            val mapping = MessageMappingRegistry.getInstance(context)
            pushMessageAdapter = MessageAdapter(
                context,
                mapping.getContainer(pushMsgContainerId), connection,
                false
            )
            pushMessageList?.setAdapter(pushMessageAdapter)
        }

        if (AppSettings.instance.getBoolean("ENABLE_PASSENGER_FEEDBACK", false)) {
            AppSettings.instance.getBoolean("ENABLE_PASSENGER_FEEDBACK", false)
        }

        // connection information
        if (this.connection != null) {
            travelInfoView.updateViews()
            val firstTrainIndex = ServiceLocator.indexOfFirstTrainSection(connection)
            // Takes element 1 of the train section range as the last train index, or -1 when there
            // is no range.
            val lastTrainIndex = ServiceLocator.getTrainSectionRange(connection)?.get(1) ?: -1
            connectionAdapter?.bind()
            ViewUtils.setText(
                dateView, StringUtils.getNiceDate(
                    context, connection.date.copyWithTime(
                        connection.departureStop.departureTime
                    ), false, DateFormatType.NORMAL
                )
            )
            val departure = searchRequest?.start
            val arrival = searchRequest?.target
            // Because && binds tighter than ||, the stops are hidden when there is no train
            // section, or when trains cover every section and their end names match the request's
            // start and target (or those are absent). Example: walk then train gives
            // firstTrainIndex 1, so both names are shown.
            if (firstTrainIndex == -1 || lastTrainIndex == -1 || firstTrainIndex == 0 && lastTrainIndex == connection.sectionCount - 1
                && (departure == null || departure.name == connection.getSection(firstTrainIndex).departureStop.location.name)
                && (arrival == null || arrival.name == connection.getSection(lastTrainIndex).arrivalStop.location.name)
            ) {
                firstStopView?.isVisible = false
                lastStopView?.isVisible = false
            } else {
                ViewUtils.setText(
                    firstStopView,
                    connection.getSection(firstTrainIndex).departureStop.location.name
                )
                ViewUtils.setText(
                    lastStopView,
                    connection.getSection(lastTrainIndex).arrivalStop.location.name
                )
            }

            sotHeadView?.run {
                // Only the id "MASTERCON-0" gets the master heading; every other id gets the
                // alternatives heading.
                if ("MASTERCON-0" == this@ConnectionView.connection!!.id) {
                    // master connection
                    setText(R.string.haf_sot_master_head)
                } else {
                    // normal connection
                    setText(R.string.haf_sot_alternatives_head)
                }
            }

            attrHintView?.run {
                var showHint = false
                if (AppSettings.instance.getBoolean("OVERVIEW_ATTR_HINT_SHOW", true)) {
                    // Looks for any section attribute whose order lies from 0 up to the threshold
                    // (default 2); the labelled break stops at the first match.
                    loop@ for (i in 0 until connection.sectionCount) {
                        val jpl = connection.getSection(i).attributes
                        for (j in 0 until jpl.size()) {
                            if (jpl[j].item.order >= 0 && jpl[j].item.order <= AppSettings.instance.getInt("IMPORTANT_ATTRIBUTE_THRESHOLD", 2)) {
                                showHint = true
                                break@loop
                            }
                        }
                    }
                }

                // The hint is never shown while details are hidden, even if an important attribute
                // exists.
                if (showHint && !detailsHidden) {
                    isVisible = true
                    setText(R.string.haf_conn_see_details)
                } else {
                    isVisible = false
                }
            }

            productsTextView?.run {
                val strBuilder = StringBuilder()
                var appendSeparator = false
                for (connectionSection in HafaslibUtils.sections(this@ConnectionView.connection!!)) {
                    // Joins the categories of the journey sections, separated by " - "
                    if (connectionSection is FootwaySection && connectionSection.type != IVGisType.WALK || connectionSection !is JourneySection) {
                        continue
                    }

                    strBuilder.append(if (appendSeparator) " - " else "")
                    strBuilder.append(connectionSection.category)
                    appendSeparator = true
                }
                text = strBuilder.toString()
            }

            // more daychanges?
            dayChangeView?.run {
                val arrivalTime = this@ConnectionView.connection!!.arrivalStop.arrivalTime
                // Time is treated as hhmm. Whole hours held in the minute digits are carried into
                // the hour digits, and the result is divided by 2400 to get whole days. Example:
                // 2530 gives hours 0 and 2530 / 2400 = 1, so "+1 day"; 1245 gives 0, so the text
                // is cleared.
                val hours = (arrivalTime % 100) / 60
                val hoursMinutesAddition = (hours * 100 + arrivalTime - hours * 60) / 2400
                if (hoursMinutesAddition > 0) {
                    val text = "+" + context.resources.getQuantityString(
                        R.plurals.haf_plural_days, hoursMinutesAddition,
                        hoursMinutesAddition
                    )
                    this.text = text
                } else {
                    this.text = ""
                }
            }

            // The icon is set only when change rating was requested; any other or missing rating
            // uses the no-info drawable.
            if (sotIconView != null && showChangeRating) {
                val changeRatingResId = when (this@ConnectionView.connection!!.changeRating) {
                    ChangeRating.GUARANTEED -> R.drawable.haf_sot_change_guaranteed
                    ChangeRating.REACHABLE -> R.drawable.haf_sot_change_reachable
                    ChangeRating.UNLIKELY -> R.drawable.haf_sot_change_unlikely
                    ChangeRating.IMPOSSIBLE -> R.drawable.haf_sot_change_impossible
                    else -> R.drawable.haf_sot_change_noinfo
                }

                val provider = CustomizationService.imageProvider
                val drawable = provider.getDrawable(context, changeRatingResId)

                sotIconView!!.setImageDrawable(drawable)
                sotIconView!!.visibility = View.VISIBLE
            }

            val sotInfo = this@ConnectionView.connection!!.sotInfo
            // An instruction needs both sotInfo and a request made in a search-on-trip context; if
            // either is missing, the view is left as it is.
            if (sotInstructionView != null && sotInfo != null && searchRequest != null && searchRequest.searchOnTripContext != null) {
                if (sotInfo.mode == SotMode.IN_TRAIN || sotInfo.mode == SotMode.AT_PASSED_STOP) {
                    val `val` =
                        context.resources.getString(R.string.haf_sot_continue_in, sotInfo.continueStopName)
                    sotInstructionView!!.text = `val`
                    sotInstructionView!!.visibility = View.VISIBLE
                } else if (sotInfo.mode == SotMode.AT_CHANGE_STOP) {
                    // The change stop name is preferred and the alternative is the fallback. If
                    // both are null, the view keeps its previous text and visibility.
                    var stopName: String? = null
                    if (sotInfo.changeStopName != null) {
                        stopName = sotInfo.changeStopName
                    } else if (sotInfo.changeStopAlt != null) {
                        stopName = sotInfo.changeStopAlt
                    }
                    if (stopName != null) {
                        val `val` = context.resources.getString(R.string.haf_sot_change_at, stopName)
                        sotInstructionView!!.text = `val`
                        sotInstructionView!!.visibility = View.VISIBLE
                    }
                } else {
                    sotInstructionView!!.visibility = View.GONE
                }
            }
            val tariffInfo = tariffInfo
            // The icon is looked up by "haf_" plus the action's icon name and placed on the end
            // side, so it follows the layout direction.
            if (tariffEnabled && tariffInfo != null) {
                ViewUtils.setVisible(tariffDividerView, true)
                ViewUtils.setVisible(tariffButton, true)
                tariffButton!!.text = tariffInfo.text
                tariffButton!!.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    GraphicUtils.getDrawableByName(context, "haf_" + tariffInfo.iconName), null
                )
            } else {
                ViewUtils.setVisible(tariffDividerView, false)
                ViewUtils.setVisible(tariffButton, false)
            }
            // Built last because it reads the eco description, the adapters and the tariff info
            // set above.
            contentDescription = buildContentDescription()
        }
    }

    fun setSotHintVisible(visible: Boolean) {
        ViewUtils.setVisible(sotHeadView, visible)
    }

    open fun setTariffButtonClickListener(ad: DelegatingCallback?) {
        // Each call creates a new listener that wraps the given callback together with this view.
        ViewUtils.setOnClickListener(tariffButton, ActionClickListener3(15, this, ad))
    }

    /**
     * Enabled caps both walk info views at one line with the end ellipsized; disabled removes the
     * line limit and the ellipsis.
     */
    open fun setTextWalkInfosSingleLine(enabled: Boolean) {
        if (enabled) {
            walkInfoStartView?.run {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            walkInfoEndView?.run {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
        } else {
            walkInfoStartView?.run {
                maxLines = Integer.MAX_VALUE
                ellipsize = null
            }
            walkInfoEndView?.run {
                maxLines = Integer.MAX_VALUE
                ellipsize = null
            }
        }
    }

    open fun setTravelInfosFixLinesCount(count: Int) {
        travelInfoView.setFixLinesCount(count)
    }

    /**
     * Also rebinds an existing adapter at once, so the change shows without another setConnection
     * call.
     */
    open fun setWalkInfoVisible(enabled: Boolean) {
        walkInfoVisible = enabled
        walkInfoStartView?.isVisible = enabled
        walkInfoEndView?.isVisible = enabled
        if (connectionAdapter != null) {
            connectionAdapter!!.visible = enabled
            connectionAdapter!!.bind()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
