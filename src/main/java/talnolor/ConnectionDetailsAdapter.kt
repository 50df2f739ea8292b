/*
 * Builds, once and at construction, the fixed list of row views for one connection's details list.
 * buildViews walks the sections in order. Each journey section gets a departure row, an expandable
 * title backed by ConnectionDetailsSection and an arrival row, plus a change row when the next
 * section is also a journey. A visible footway section gets an optional departure row and a
 * FootwayLineBinder title, and an arrival row only when it is the last section. Every row's perl
 * view is registered with the one shared PerlUpdater, which is recolored or has recoloring
 * disabled after the walk. The listener fields are read only later, when rows are clicked or loads
 * finish, so they can be set after construction.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import de.talnolor.app.MainConfig
import de.talnolor.data.Stop
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ChangeLineView
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StyleUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.ViewUtils
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.Navigation as ViewNavigator

/** @suppress */
class ConnectionDetailsAdapter(
    activity: BaseActivity,
    routeHelper: ViewNavigator,
    connection: Connection,
) : BaseSectionAdapter(activity, connection) {
    /**
     * Filled once by the init block and never rebuilt here, so getCount and getView always
     * describe the rows built at construction.
     */
    val views: MutableList<View>
    public override fun getCount(): Int = views.size

    /**
     * Only matters for footway sections with a walk preview, whose details are then loaded right
     * away instead of waiting for the user.
     */
    val loadAllPolys: Boolean = MainConfig.instance.getBoolean("CONNECTION_DETAILS_GET_ALL_POLYS_ON_SHOW", false)
    var detailsListener: DetailsListener? = null
    var screenListener: BaseSectionAdapter.ItemClickListener? = null
    var sectionCallback: BaseSectionAdapter.SectionCallback? = null
    /**
     * Shared by every row and every section provider built in buildViews, so all perl views of the
     * list are colored together.
     */
    val perlUpdater: PerlUpdater = PerlUpdater()
    val dividersEnabled: Boolean = activity.resources.getBoolean(R.bool.haf_oldlist_dividers_enabled)
    val routeHelper: ViewNavigator = routeHelper
    val perlRecoloring: Boolean = AppSettings.instance.getBoolean("PERL_ENABLE_RECOLORING", false)

    interface DetailsListener

    /**
     * This block comes after every property with an initializer, and Kotlin runs those in order,
     * so buildViews already sees dividersEnabled, perlRecoloring and routeHelper set; moving it
     * higher would leave them at their default values.
     */
    init {
        // The connection is handed over before buildViews makes any addPerl call.
        perlUpdater.setConnection(connection)
        // Passing null makes buildViews start a fresh list instead of appending to one.
        views = this.buildViews(null)
    }

    /**
     * The empty state is just a blank view with no content.
     */
    public override fun getEmptyView(parent: CustomListView): View {
        return View(parent.context)
    }

    /**
     * Position comes straight from the prebuilt list, so it must be below getCount() or the
     * lookup throws.
     */
    override fun getView(parent: CustomListView, position: Int): View? {
        return this.views[position]
    }

    /**
     * Adds the row of a section's arrival stop (its arrival time) shown below the section's title,
     * drawn with the section's own line style above and the next shown section's style below.
     */
    fun addStopLine(views: MutableList<View>, section: ConnectionSection, sctnr: Int) {
        // Inflated without a parent and without attaching; it is added to the list later by hand.
        val stopView = LayoutInflater.from(this.activity)
            .inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        stopView.setMinimumHeight(this.activity.resources
            .getDimensionPixelSize(R.dimen.haf_min_conn_line_height))
        // Only a stop that is not the last section's gets the bottom divider; with 3 sections,
        // section 2 never reaches this branch.
        if (sctnr < this.connection?.getSectionCount().let { it -> it!! } - 1) {
            stopView.setShowBottomDivider(activity!!.getResources().getBoolean(R.bool.haf_dividers_enabled))
        }
        ViewUtils.setClickableViewBackground(stopView as View)
        val stop: Stop = section.getArrivalStop()
        val style = StyledLineResourceProvider.forDetails(this.activity!!, section)
        val registry = MessageMappingRegistry.getInstance(this.activity!!)
        val messageContainer = registry.getContainer("ConnectionDetailsLocation")
        val adapter = MessageAdapter<StopMessages>(this.activity!!, connection, messageContainer, StopMessages(stop))
        val messageContainer1 = registry.getContainer("ConnectionDetailsLocationInfo")
        val spannables = MessageSpannables(this.activity!!, messageContainer1, StopMessages(stop))
        val isIvStop = section is FootwaySection
        if (section is JourneySection) {
            section.getProblemState()
        }
        // The third and fourth flags are the reverse of those passed for the departure row in
        // addArrivalLine.
        val stopData = StopLineData(
            stopView.context,
            stop,
            style,
            true,
            false,
            false,
            isIvStop,
            adapter,
            null,
            spannables,
            null
        )
        // Only the last section's arrival row is marked as the connection's end.
        stopData.isEndpoint = sctnr == this.connection!!.getSectionCount() - 1
        stopView.setStop(stopData)

        // Find the next section that is shown, skipping hidden footways
        var nextIndex = sctnr
        // Starts at sctnr and steps forward, skipping hidden footways. For [journey, hidden
        // footway, visible footway] and sctnr 0, index 1 is skipped and index 2 ends the loop;
        // running past the last section leaves null.
        var nextSection: ConnectionSection? = null
        do {
            nextIndex++
            if (nextIndex >= this.connection!!.getSectionCount()) {
                nextSection = null
                break
            }
            nextSection = this.connection!!.getSection(nextIndex)
        } while (nextSection is FootwaySection && !isVisibleSection(nextSection))

        // The lower line takes the next visible footway's style, or the change style at a
        // journey-to-journey change; in every other case it keeps the view's own default.
        if (nextSection is FootwaySection) {
            val sectionStyle = StyledLineResourceProvider.forDetails(this.activity!!, nextSection)
            stopView.perlView.setLowerLineColor(sectionStyle.getLineBackgroundColor())
            stopView.perlView.setLowerLineStyle(sectionStyle.getLineStyle())
        } else if (this.isChangePoint(sctnr)) {
            stopView.perlView.setLowerLineColor(ProductResourceProvider.getChangeResources(this.activity!!).getBackgroundColor())
            stopView.perlView.setLowerLineStyle(StyleUtils.getChangeLineStyle())
        }
        stopView.perlView.setUpperLineStyle(style.getLineStyle())
        stopView.setTag(stop)
        views.add(stopView as View)
        // Arrival rows are registered with -1 and departure rows with 0, both under the section's
        // index.
        this.perlUpdater.addPerl(stopView.perlView, sctnr, -1)
    }

    /**
     * True only when sctnr is not the last index and both it and the next section are journeys.
     * For [journey, journey, footway], 0 is a change point, while 1 is not (a footway follows) and
     * neither is 2 (it is last).
     */
    fun isChangePoint(sctnr: Int): Boolean {
        return sctnr < this.connection?.getSectionCount()!!.let { it.let { it }!! }!! - 1 && this.connection
            ?.getSection(sctnr) is JourneySection && this.connection
            ?.getSection(sctnr + 1) is JourneySection
    }

    /**
     * Adds the row of a section's departure stop (its departure time) placed above its title;
     * isEndpoint marks only section 0 as the connection's start.
     */
    fun addArrivalLine(views: MutableList<View>, section: ConnectionSection, sctnr: Int) {
        val stopView = LayoutInflater.from(this.activity).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        stopView.setMinimumHeight(this.activity!!.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height))
        // Unlike addStopLine, the departure row always asks for a bottom divider.
        stopView.setShowBottomDivider(this.activity!!.getResources().getBoolean(R.bool.haf_dividers_enabled))
        ViewUtils.setClickableViewBackground(stopView as View)
        val stop: Stop = section.getDepartureStop()
        val style = StyledLineResourceProvider.forDetails(this.activity!!, section)
        val registry = MessageMappingRegistry.getInstance(this.activity!!)
        val messageContainer = registry.getContainer("ConnectionDetailsLocation")
        val adapter = MessageAdapter<StopMessages>(this.activity!!, this.connection, messageContainer, StopMessages(stop))
        val messageContainer1 = registry.getContainer("ConnectionDetailsLocationInfo")
        val messageSpannables = MessageSpannables(this.activity!!, messageContainer1, StopMessages(stop))
        val isIvStop = section is FootwaySection
        if (section is JourneySection) {
            section.getProblemState()
        }
        val stopData = StopLineData(stopView.context, stop, style, false, true, false, isIvStop, adapter, null, messageSpannables, null)
        stopData.isEndpoint = sctnr == 0
        stopView.setStop(stopData)
        // Returns null for section 0, so the first row keeps its default upper line.
        val sec = this.findPreviousVisibleSection(sctnr)
        if (sec is FootwaySection) {
            val sectionStyle = StyledLineResourceProvider.forDetails(this.activity!!, sec)
            stopView.perlView.setUpperLineColor(sectionStyle.getLineBackgroundColor())
            stopView.perlView.setUpperLineStyle(sectionStyle.getLineStyle())
        } else if (sctnr > 0 && this.isChangePoint(sctnr - 1)) {
            stopView.perlView.setUpperLineColor(ProductResourceProvider.getChangeResources(this.activity!!)
                .getBackgroundColor())
            stopView.perlView.setUpperLineStyle(StyleUtils.getChangeLineStyle())
        }
        stopView.perlView.setLowerLineStyle(style.getLineStyle())
        stopView.setTag(stop)
        views.add(stopView as View)
        perlUpdater.addPerl(stopView.perlView, sctnr, 0)
    }


    /**
     * Order per journey section is departure row, expandable title, arrival row, then a change row
     * when the next section is also a journey; perl indexes given to perlUpdater follow this
     * order.
     */
    fun buildViews(views: MutableList<View>?): MutableList<View> {
        val never = ExpandView.DividerMode.NEVER
        val expandedOnly = ExpandView.DividerMode.EXPANDED_ONLY
        val allways = ExpandView.DividerMode.ALLWAYS
        var views = views
        // A null argument gives a new list; a list that is passed in is appended to and returned.
        views = views ?: mutableListOf()

        var sctnr = 0
        while (sctnr < this.connection!!.getSectionCount()) {
            val section = this.connection!!.getSection(sctnr)
            if (section is JourneySection) {
                // Row order here must match the perl indexes that the add methods hand to
                // perlUpdater.
                this.addArrivalLine(views, section, sctnr)
                val expandView = ExpandView(this.activity)
                if (dividersEnabled) {
                    expandView.setContentDividerMode(allways)
                    expandView.setTitleDividerMode(expandedOnly)
                    expandView.setLastDividerMode(never)
                }

                expandView.clickable = true
                // clickable is set first so updateClickListeners sees it.
                expandView.updateClickListeners()
                val provider = ConnectionDetailsSection(
                    activity!!, connection, sctnr, perlUpdater,
                    SectionLineListener(connection!!, sctnr)
                )
                expandView.provider = provider
                // refresh runs only after the provider is set, so the title draws from the
                // section.
                expandView.refresh()
                val listener = JourneyExpandListener(provider)
                if (!expandView.expandListeners.contains(listener)) {
                    expandView.expandListeners.add(listener)
                }

                val stopCount: Int = ServiceLocator.countIntermediateStops(section, MainConfig.instance.isHideStopsWithNoTimes())
                var expandable = false
                // The title counts as expandable when there is more than one intermediate stop or
                // the product line has other expandable content. One stop and no extra content
                // gives -1, meaning no icon.
                if (stopCount <= 1 && !provider.productLineView.hasExpandableContent()) {
                    expandable = false
                } else {
                    expandable = true
                }

                provider.productLineView.setRightCommandButtonIcon(if (expandable) R.drawable.haf_ic_expand else -1)
                provider.productLineView
                    .setRightCommandButtonDescription(this.activity!!.getString(R.string.haf_descr_stops_show))
                // Given the show and hide texts, so the button's description can follow the
                // expanded state.
                val listener2: ExpandIconListener = ExpandIconListener(expandView, section)
                listener2.showDescrRes = R.string.haf_descr_stops_show
                listener2.hideDescrRes = R.string.haf_descr_stops_hide
                provider.productLineView.setRightCommandButtonListener(listener2)
                expandView.setTag(section)
                views.add(expandView as View)
                this.addStopLine(views, section, sctnr)
                // The change row comes after the arrival row and only between two consecutive
                // journeys; a footway between them, even a hidden one, stops it.
                if (this.isChangePoint(sctnr)) {
                    val changeView = ChangeLineView(this.activity)
                    views.add(changeView as View)
                    perlUpdater.addPerl(changeView.perlView)
                }
            } else if (section is FootwaySection) {
                if (isVisibleSection(section)) {
                    // Stays null for the first section, and also when every earlier section is a
                    // hidden footway.
                    var prevSection: ConnectionSection? = null as ConnectionSection?
                    if (sctnr != 0) {
                        prevSection = this.findPreviousVisibleSection(sctnr)
                    }

                    // The departure stop is already shown by a preceding journey or check-in/check-out section
                    var addArrival = true
                    // The departure row is skipped when an earlier visible section exists and it
                    // is a journey, or it is a check-in footway, or this section is a check-out.
                    // For [journey, walk] the walk gets no departure row; for [walk, walk] with
                    // both visible, the second one does.
                    if (sctnr != 0 && prevSection != null && (prevSection !is FootwaySection || prevSection.getType() === de.talnolor.data.TalnolorDataTypes.IVGisType.CHECKIN || section.getType() === de.talnolor.data.TalnolorDataTypes.IVGisType.CHECKOUT)) {
                        addArrival = false
                    }

                    if (addArrival) {
                        this.addArrivalLine(views, section, sctnr)
                    }

                    val expandView = ExpandView(this.activity)
                    if (dividersEnabled) {
                        expandView.setContentDividerMode(allways)
                        expandView.setTitleDividerMode(expandedOnly)
                        expandView.setLastDividerMode(never)
                    }

                    val provider = FootwayLineBinder(
                        activity!!, routeHelper, connection, sctnr,
                        perlUpdater, SectionLineListener(connection!!, sctnr)
                    )
                    expandView.provider = provider
                    expandView.refresh()
                    // Whether a walk preview exists decides whether the title starts expanded;
                    // without one the title never draws a divider.
                    val isPreviewExpanded = section.hasWalkPreview()
                    if (!isPreviewExpanded) {
                        expandView.setTitleDividerMode(never)
                    }

                    val isCheckInOut = section.getType() === de.talnolor.data.TalnolorDataTypes.IVGisType.CHECKIN || section.getType() === de.talnolor.data.TalnolorDataTypes.IVGisType.CHECKOUT
                    provider.noPreview = !isPreviewExpanded
                    var expandable = false
                    // Three cases: check-in and check-out get nothing; sections with a preview or
                    // expandable content get an expand button; the rest get a map icon only if
                    // they have a map.
                    if (isCheckInOut) {
                        // Check-in and check-out sections get no command button
                    } else if (isPreviewExpanded || provider.productLineView.hasExpandableContent()) {
                        provider.productLineView.setRightCommandButtonIcon(R.drawable.haf_ic_expand)
                        val listener = FootwayExpandListener(expandView, section, ScreenReloadCallback())
                        listener.expanded = isPreviewExpanded
                        listener.showDescrRes = R.string.haf_descr_walk_show
                        listener.hideDescrRes = R.string.haf_descr_walk_hide
                        provider.productLineView.setRightCommandButtonListener(listener)
                        provider.productLineView.setRightCommandButtonDescription(this.activity
                            .getString(R.string.haf_descr_walk_show))
                        // This load finishes in ScreenReloadCallback, which then refreshes the
                        // screen's banners.
                        if (isPreviewExpanded && this.loadAllPolys) {
                            section.loadDetails(ContextHolder.getInstance(provider.context), ScreenReloadCallback())
                        }

                        expandable = true
                    } else if (section.hasMap()) {
                        // This map icon only marks the section: it cannot be clicked and has no
                        // background.
                        provider.productLineView.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_map)
                        provider.productLineView.setRightCommandButtonClickable(false)
                        provider.productLineView.setRightCommandButtonBackground(null)
                        provider.productLineView
                            .setRightCommandButtonDescription(this.activity
                                .getString(R.string.haf_descr_map_show))
                    }

                    // A connection made of this one expandable walk opens by itself unless
                    // DETAILS_EXPAND_IV_CONNECTION is off; performClick runs the expand listener
                    // just as a tap would.
                    if (AppSettings.instance
                            .getBoolean("DETAILS_EXPAND_IV_CONNECTION", true) && this.connection!!.getSectionCount() == 1 && expandable && !expandView.expanded) {
                        provider.productLineView.rightActionButton?.performClick()
                    }

                    // The product line takes no taps itself; taps on the map preview reach
                    // screenListener through PreviewMapClickListener.
                    provider.productLineView.setClickable(false)
                    provider.productLineView.setPreviewMapClickListener(PreviewMapClickListener(section))
                    provider.productLineView.setPreviewMapContentDescription(this.activity.getString(R.string.haf_descr_map_walk_show))
                    expandView.setTag(section)
                    views.add(expandView as View)
                    // Only the last section adds its own arrival row; an earlier walk's arrival is
                    // shown by the next section's departure row or by the journey's title.
                    if (sctnr == this.connection!!.getSectionCount() - 1) {
                        this.addStopLine(views, section, sctnr)
                    }
                }
            }
            ++sctnr
        }
        // This runs after the loop, once every perl view has been registered.
        if (perlRecoloring) {
            perlUpdater.update()
        } else {
            perlUpdater.disableRecoloring()
        }
    return views
    }

    /**
     * Walks backward and returns the first journey or visible footway it finds, skipping hidden
     * footways, or null if there is none. For sctnr 0 the loop body never runs.
     */
    fun findPreviousVisibleSection(sctnr: Int): ConnectionSection? {
        val sections = this.connection

        for (i in sctnr - 1 downTo 0) {
            val sec = sections!!.getSection(i)
            if (sec !is FootwaySection || isVisibleSection(sec)) {
                return sec
            }
        }
        return null
    }

    /**
     * Any sectionCallback that is set must also be a ScreenConnectionHolder whose screen is a
     * ConnectionDetailsScreen, or the casts here throw once loading completes.
     */
    inner class ScreenReloadCallback : LoadDataCallback {

        public override fun onLoadingComplete() {
            val callback = sectionCallback
            if (callback != null) {
                val holder = callback as ScreenConnectionHolder
                (holder.screen as ConnectionDetailsScreen).showTrmBanners(holder.connection as Connection)
            }
        }

        public override fun onLoadingError(errorCode: ErrorCode) {

        }
    }

    inner class PreviewMapClickListener(section: FootwaySection) : View.OnClickListener {
        val section: ConnectionSection = section

        /**
         * Nothing happens when no screenListener is set.
         */
        public override fun onClick(v: View) {
            if (screenListener != null) {
                screenListener!!.onConnectionPartClicked(section)
            }
        }
    }

    /**
     * Ties the product line of one section to its connection and index, and gives access to the
     * adapter that owns it.
     */
    inner class SectionLineListener(val connection: Connection, val sectionIndex: Int) : ProductLineView.PartialSearchListener {
        val adapter: ConnectionDetailsAdapter get() = this@ConnectionDetailsAdapter
    }

    companion object {
        fun isVisibleSection(section: FootwaySection): Boolean {
            // The SHOW_HIDDEN_FOOTWALKS setting turns every hidden footway visible at once, and
            // every check in this class goes through here.
            return !section.isHidden || AppSettings.instance.getBoolean("SHOW_HIDDEN_FOOTWALKS", false)
        }
    }
}
