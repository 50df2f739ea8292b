/*
 * Shows one leg of a connection on a navigation card: a header with the product, optional check-in
 * and check-out rows for the neighbouring sections, a list of stops and a list of real-time
 * messages. bindCardContent looks up the views once and then refills them, and rebuilds both list
 * adapters, each time the progress flow emits a non-null card. Tapping a stop collapses the
 * sliding panel and tells the lazily created map view model to mark and zoom to that stop's slice
 * of the route polyline. onResume attaches a layout listener that links the scroll view to its
 * content.
 */
package talnolor

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.IVNavigationLineView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.Text
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.setContentDescription
import de.talnolor.utils.setText
import de.talnolor.utils.StyledLineResourceProvider
import java.util.Vector

class NavigateCardFragment : NavigateCardFragmentBase<ConnectionNavigationCard>() {
    override fun getCardClass() = ConnectionNavigationCard::class.java
    override fun getCardLayoutId() = layoutResId

    /**
     * Built on first use, which is the first stop tap. The arguments must hold a bundle under this
     * key, or requireNotNull throws IllegalArgumentException.
     */
    private val mapViewModel: Lazy<MapViewModel> = lazy {
        val bundle = requireArguments().getBundle("de.talnolor.arguments.MAP_VM_ARGS")
        requireNotNull(bundle) { "expected argument de.talnolor.arguments.MAP_VM_ARGS" }
        MapViewModel.create(requireActivity(), this, bundle)
    }

    /**
     * All view fields start as null and are set in bindCardContent. Every access uses a safe call,
     * so an id missing from the layout leaves that part blank instead of crashing.
     */
    private var locationText: TextView? = null
    private var productIcon: ImageView? = null
    private var productSignet: ProductSignetView? = null
    private var followingGroup: View? = null
    private var departureView: StopTimeView? = null

    private var checkinGroup: View? = null
    private var checkinIcon: ImageView? = null
    private var checkinText: TextView? = null

    private var checkoutGroup: View? = null
    private var checkoutIcon: ImageView? = null
    private var checkoutText: TextView? = null

    private var stopsHeader: TextView? = null
    private var stopsList: CustomListView? = null
    private var rtMessageList: CustomListView? = null
    private var changeDepartureView: View? = null

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)

        // Header
        locationText = cardContent.findViewById(R.id.text_navigate_card_location)
        productIcon = cardContent.findViewById(R.id.image_product_icon)
        productSignet = cardContent.findViewById(R.id.text_product_name)
        followingGroup = cardContent.findViewById(R.id.group_navigate_following_journey)
        departureView = cardContent.findViewById(R.id.text_navigate_card_departure)

        // check-in
        checkinGroup = cardContent.findViewById(R.id.group_navigate_checkin)
        checkinIcon = cardContent.findViewById(R.id.image_navigate_card_checkin)
        checkinText = cardContent.findViewById(R.id.text_navigate_card_checkin)

        // check-out
        checkoutGroup = cardContent.findViewById(R.id.group_navigate_checkout)
        checkoutIcon = cardContent.findViewById(R.id.image_navigate_card_checkout)
        checkoutText = cardContent.findViewById(R.id.text_navigate_card_checkout)

        // current stops
        stopsHeader = cardContent.findViewById(R.id.text_navigate_card_stops_head)
        stopsList = cardContent.findViewById(R.id.list_navigate_card_stops)

        // gis messages
        rtMessageList = cardContent.findViewById(R.id.navigate_rt_gis_message_list)
        changeDepartureView = cardContent.findViewById(R.id.text_navigate_change_departure)

        // Observing with viewLifecycleOwner stops the updates once the view is destroyed. Null
        // emissions are ignored and leave the last content showing.
        getProgressFlow().observe(viewLifecycleOwner) { card ->
            card ?: return@observe

            locationText?.setText(card.location)

            // header or journey or walk leg
            if (card.isJourneyOnly) {
                // A journey-only card shows the following-journey group with the product icon,
                // signet and departure stop. Any other card hides that group and the signet.
                ViewUtils.setVisible(followingGroup, true)

                productIcon?.setImageDrawable(
                    card.journeyConSection?.let {
                        ProductResourceProvider(
                            requireContext(),
                            it as ConnectionSection
                        ).getDrawable()
                    }
                )

                productSignet?.setProductAndVisibility(card.journeySection)

                card.stop?.let { departureView?.setStop(it, true) }
            } else {
                ViewUtils.setVisible(followingGroup, false)
                ViewUtils.setVisible(productSignet, false)
            }

            // check-in
            ViewUtils.setVisible(checkinGroup, card.hasPreceding)
            if (card.hasPreceding) {
                checkinIcon?.setImageDrawable(
                    card.precedingIvSection?.let {
                        ProductResourceProvider(
                            requireContext(),
                            it
                        ).getDrawable()
                    }
                )
                checkinText?.setText(card.precedingHeaderText)
            }

            // check-out
            ViewUtils.setVisible(checkoutGroup, card.hasFollowing)
            if (card.hasFollowing) {
                checkoutIcon?.setImageDrawable(
                    card.followingIvSection?.let {
                        ProductResourceProvider(
                            requireContext(),
                            it
                        ).getDrawable()
                    }
                )
                checkoutText?.setText(card.followingHeaderText)
            }

            // stops
            stopsHeader?.setText(
                Text.FromResource(
                    if (card.isWalkOrTransfer) R.string.haf_navigate_walklist_head else R.string.haf_navigate_drivelist_head
                )
            )
            // The stops header is hidden when the current section has no items, even though its
            // text was set above.
            stopsHeader?.visibility =
                if (card.currentIvSection.hasItems()) View.VISIBLE else View.GONE

            // Accessibility
            if (card.isJourneyOnly && changeDepartureView != null) {
                val departureViewContentDescription = departureView?.contentDescription
                if (departureViewContentDescription != null) {
                    changeDepartureView?.setContentDescription(
                        ConnectionTexts.getNavigateStopTimeDescription(card.journeyConSection, departureViewContentDescription, true).get(requireContext())
                    )
                }
            }

            // init adapters now that we have card data
            stopsList?.setAdapter(StopAdapter(card))
            stopsList?.setOnItemClickListener(StopClickListener(card))
            // Messages are mapped through the "NavigateGis" container. The list is shown only when
            // the adapter reports at least one message.
            val messageAdapter = MessageAdapter<MessageList?>(
                context, MessageMappingRegistry.getInstance(context).getContainer("NavigateGis"), null
            )
            messageAdapter.setData(card.currentIvSection)
            rtMessageList?.setAdapter(messageAdapter)
            rtMessageList?.setOnItemClickListener(ExpandedListItemClickListener(context))
            rtMessageList?.visibility = if (messageAdapter.getCount() > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Lists the items of the card's current section. The count is 0 when the section reports no
     * items or when its item list is null.
     */
    inner private class StopAdapter(private val cardData: ConnectionNavigationCard) : BaseListAdapter() {
        override fun getCount(): Int {
            val currentSection = cardData.currentIvSection
            if (!currentSection.hasItems()) return 0

            val items = currentSection.items
            if (items == null) return 0
            else return items.size
        }

        override fun getView(parent: CustomListView, position: Int): View? {
            // A new line view is created on every call; no view is recycled.
            val lineView = IVNavigationLineView(context, null)

            val currentSection = cardData.currentIvSection
            val items = cardData.currentIvSection.items
            val item = items?.get(position)

            lineView.setNavigationElement(
                currentSection,
                item,
                "NavigateNavigationElement",
                null,
                StyledLineResourceProvider.forDetails(requireContext(), currentSection).lineBackgroundColor
            )

            // The stop-line minimum height and the hidden perl view are applied after the
            // navigation element is set.
            lineView.minimumHeight = resources.getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height)

            lineView.perlView.visibility = View.GONE

            return lineView
        }

        /**
         * Returning null means no placeholder is shown for an empty list.
         */
        override fun getEmptyView(parent: CustomListView): View? = null
    }

    /**
     * Maps a tapped stop to the part of the section polyline between its start and end indices and
     * moves the map there.
     */
    inner private class StopClickListener(private val cardData: ConnectionNavigationCard) : CustomListView.ItemClickListener {
        override fun onItemClick(position: Int, view: View, parent: CustomListView) {
            // The panel collapses before any check, so it collapses even when no zoom follows.
            slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)

            val currentSection = cardData.currentIvSection
            val gisRoute = currentSection.polyline ?: return

            var idx: Int
            var endIdx: Int

            val item = currentSection.items?.get(position) ?: return

            // A negative polylineStart falls back to the first point and a negative polylineEnd to
            // the last point. With 10 points and both indices at -1, the range becomes 0 to 9,
            // which covers the whole route.
            idx = item.polylineStart
            if (idx < 0) idx = 0

            val points: Vector<GeoPoint> = gisRoute.allPoints

            if (points.isEmpty()) return

            endIdx = item.polylineEnd
            if (endIdx < 0) endIdx = points.size - 1

            // Both indices must lie within the point list, or nothing happens. For example, start
            // 3 and end 12 on a 10-point route do nothing.
            if (points.size > idx && points.size > endIdx) {
                val topLeft = points.elementAt(idx)
                val bottomRight: GeoPoint = points.elementAt(endIdx)

                // The start point gets the target marker, and the zoom covers the start and end
                // points as opposing bounds.
                mapViewModel.value.targetPosition.value = topLeft

                val builder = ZoomPositionBuilder().setIsAnimated(true).setBoundsValue(topLeft, bottomRight)
                // The zoom is animated.
                mapViewModel.value.zoomTo(builder)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is added only when the view exists and contains both the scroll view and
        // its content.
        val view: View = getView() ?: return

        val scrollView: View? = view.findViewById(R.id.scroll_view_navigate)
        val childView: View? = view.findViewById(R.id.scrollable_content_navigate)

        if (scrollView != null && childView != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(LayoutAdjustListener(scrollView, childView, view))
        }
    }

    companion object {
        val defaultValue = 0

        /**
         * The layout comes from the de.talnolor.android R class, not from the imported R.
         */
        val layoutResId = de.talnolor.android.R.layout.haf_navigate_swipe_card_walk
    }

    init {
        // Each instance registers itself with the leak counter when it is constructed.
        MemoryLeakFragmentCounter.getInstance().add(this)
    }
}
