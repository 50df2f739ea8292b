/*
 * Shows one journey leg of a navigation as a swipe card. The layout's views are looked up once,
 * then each non-null value from the progress flow refills the location, product, times, platforms,
 * stop list and messages. The stop list adapter registers every inflated stop view with a shared
 * PerlUpdater, whose stop sequence is set on each emission and whose timer runs between attach and
 * detach when recoloring is enabled. The departure and arrival row accessibility descriptions are
 * built from the time views' own descriptions after those views are updated.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView

import androidx.lifecycle.Observer

import de.talnolor.spf.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopLineView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.setContentDescription
import de.talnolor.utils.ViewUtils

class NavigateJourneyCard : NavigateCardFragmentBase<NavigateJourneyCardData>() {
    /**
     * View references stay null until bindCardContent; every use goes through a null-safe call, so
     * a layout lacking an id is skipped.
     */
    private var locationView: TextView? = null
    private var productIconView: ImageView? = null
    private var productSignetView: ProductSignetView? = null
    private var destinationView: TextView? = null
    private var departureTimeView: StopTimeView? = null
    private var departurePlatformView: TextView? = null
    private var arrivalTimeView: StopTimeView? = null
    private var arrivalPlatformView: TextView? = null
    private var stopsList: CustomListView? = null
    private var departureRow: TableRow? = null
    private var arrivalRow: TableRow? = null
    /**
     * Shared between the observer and StopListAdapter: the observer sets the stop sequence, and
     * each stop view is added under its index.
     */
    private val perlUpdater = PerlUpdater()
    /**
     * Read once when the card is constructed, so it governs both the timer in onAttach and the
     * update on each emission.
     */
    private val perlEnabled = AppSettings.instance.getBoolean("PERL_ENABLE_RECOLORING", false)
    private var messageList: CustomListView? = null
    /**
     * Assigned in the init block at the end, which runs after the property initializers above.
     */
    private val layoutId: Int

    override fun getCardLayoutId(): Int {
        return layoutId
    }

    override fun getCardClass(): Class<NavigateJourneyCardData> {
        return NavigateJourneyCardData::class.java
    }

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)
        locationView = cardContent.findViewById(R.id.text_navigate_card_location)
        productIconView = cardContent.findViewById(R.id.image_product_icon)
        productSignetView = cardContent.findViewById(R.id.text_product_name)
        destinationView = cardContent.findViewById(R.id.text_navigate_card_product_destination)
        departureTimeView = cardContent.findViewById(R.id.text_navigate_card_departure)
        departurePlatformView = cardContent.findViewById(R.id.text_navigate_card_departure_platform)
        arrivalTimeView = cardContent.findViewById(R.id.text_navigate_card_arrival)
        arrivalPlatformView = cardContent.findViewById(R.id.text_navigate_card_arrival_platform)
        stopsList = cardContent.findViewById(R.id.list_navigate_card_stops)
        departureRow = cardContent.findViewById(R.id.tablerow_navigate_departure)
        arrivalRow = cardContent.findViewById(R.id.tablerow_navigate_arrival)
        messageList = cardContent.findViewById(R.id.navigate_rt_journey_message_list)
        // Observed with the view lifecycle owner, so updates stop when the card's view is
        // destroyed and a re-created view gets a new observer.
        getProgressFlow().observe(getViewLifecycleOwner(), Observer({ p: NavigateJourneyCardData? ->
            if (p == null) return@Observer
            // Set before update() and before the new stop adapter creates views, so the updater
            // works on the current journey's stops.
            perlUpdater.setStopSequence(p.stopSequence)
            locationView?.also { it.text = p.locationText }
            ViewUtils.setImageDrawable(productIconView, p.getResourceProvider(requireContext()).getDrawable())
            productSignetView?.also { it.setProductAndVisibility(p.product) }
            destinationView?.also { it.text = p.destination }
            departureTimeView?.also { it.setStop(p.departureStop, true) }
            arrivalTimeView?.also { it.setStop(p.arrivalStop, false) }
            // A non-empty platform text gets a leading comma to follow the time, e.g. "3" becomes
            // ", 3"; empty text clears the view.
            val departurePlatformText =
                p.getPlatformText(true).get(requireContext())
            departurePlatformView?.also {
                it.text =
                    if (TextUtils.isEmpty(departurePlatformText)) "" else ", $departurePlatformText"
            }
            val arrivalPlatformText =
                p.getPlatformText(false).get(requireContext())
            arrivalPlatformView?.also {
                it.text = if (TextUtils.isEmpty(arrivalPlatformText)) "" else ", $arrivalPlatformText"
            }
            if (perlEnabled) {
                perlUpdater.update()
            }
            // A new adapter is set on each emission, so the stop views are rebuilt from the latest
            // data.
            stopsList?.also { it.setAdapter(StopListAdapter(p)) }
            // Messages come from the "NavigateJourney" container of the mapping registry; a fresh
            // adapter is built for each emission.
            val messageAdapter =
                MessageAdapter<MessageList?>(context, MessageMappingRegistry.getInstance(context).getContainer("NavigateJourney"), null)
            messageAdapter.setData(p.messages)

            messageList?.also { it.setAdapter(messageAdapter) }
            messageList?.also { it.setOnItemClickListener(ExpandedListItemClickListener(context)) }
            // Hidden when the data has no messages, e.g. a count of 0 gives GONE.
            messageList?.also { it.setVisibility(if (messageAdapter.getCount() > 0) View.VISIBLE else View.GONE) }

            // The row description combines the journey info with the time view's description, read
            // after setStop above; if that description is null, the row keeps its previous one.
            departureTimeView?.also {
                val departureTimeViewDescription = it.contentDescription
                if (departureTimeViewDescription != null) {
                    departureRow?.also {
                        val departureRowDescription = ConnectionTexts.getNavigateStopTimeDescription(
                                p.getJourneyInfo(),
                                departureTimeViewDescription,
                                true
                            ).get(requireContext())
                        it.setContentDescription(departureRowDescription)
                    }
                }
            }

            // Same as the departure row, with false in place of true.
            arrivalTimeView?.also {
                val arrivalTimeViewDescription = it.contentDescription
                if (arrivalTimeViewDescription != null) {
                    arrivalRow?.also {
                        val arrivalRowDescription = ConnectionTexts.getNavigateStopTimeDescription(
                                p.getJourneyInfo(),
                                arrivalTimeViewDescription,
                                false
                            ).get(requireContext())
                        it.setContentDescription(arrivalRowDescription)
                    }
                }
            }
        }
        ))
    }

    /**
     * The timer is started only when recoloring is enabled.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (perlEnabled) {
            perlUpdater.setTimer()
        }
    }

    /**
     * The timer is unset on every detach, whether or not it was set.
     */
    override fun onDetach() {
        super.onDetach()
        perlUpdater.unsetTimer()
    }

    /**
     * Supplies one view per stop of the card data's stop sequence; it is inner so it can use the
     * fragment's context, resources and perlUpdater.
     */
    inner class StopListAdapter(private val cardData: NavigateJourneyCardData) :
        BaseListAdapter() {
        override fun getCount(): Int {
            return cardData.stopSequence.getStopCount()
        }

        override fun getView(parent: CustomListView, i: Int): View {
            val journey = cardData.stopSequence
            // For 4 stops, indexes 0 and 3 use the plain stop layout and 1 and 2 the stopover
            // layout; index 0 has no check-in from and index 3 no check-out to, while a single
            // stop gets neither flag.
            val isStopOver = i != 0 && i != journey.getStopCount() - 1
            val hasCheckinFrom = i != 0
            val hasCheckoutTo = i != journey.getStopCount() - 1
            val stopView = LayoutInflater.from(context)
                .inflate(
                    if (isStopOver) de.talnolor.android.R.layout.haf_view_journey_stopover else de.talnolor.android.R.layout.haf_view_journey_stop,
                    parent,
                    false
                ) as StopLineView

            // Each stop gets its own message adapter and spannable factory, both fed with that
            // stop's messages but drawn from different registry containers.
            val messageMappingRegistry = MessageMappingRegistry.getInstance(context)
            val stopMessageContainer = messageMappingRegistry.getContainer("NavigateLocation")
            val stopMessageAdapter = MessageAdapter(
                context, stopMessageContainer, StopMessages(journey.getStop(i)), true
            )
            val spannableFactory = MessageSpannables(
                parent.context,
                messageMappingRegistry.getContainer("NavigateLocationInfo"),
                StopMessages(journey.getStop(i))
            )
            stopView.setStop(
                journey.getStop(i),
                cardData.getResourceProvider(requireContext()),
                hasCheckinFrom,
                hasCheckoutTo,
                isStopOver,
                null,
                false,
                stopMessageAdapter,
                ExpandedListItemClickListener(context),
                spannableFactory
            )
            stopView.minimumHeight = resources.getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height)
            stopView.isClickable = false
            // Registers the stop's perl view with the shared updater under its index.
            perlUpdater.addOrUpdatePerl(stopView.perlView, i)
            return stopView
        }

        /**
         * Returns null; an empty stop sequence yields no item views.
         */
        override fun getEmptyView(parent: CustomListView): View? {
            return null
        }
    }

    /**
     * Registers the instance with the leak counter and fixes the card layout at construction.
     */
    init {
        MemoryLeakFragmentCounter.getInstance().add(this)
        layoutId = de.talnolor.android.R.layout.haf_navigate_swipe_card_journey
    }
}
