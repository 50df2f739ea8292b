/*
 * Shows a navigation view: a pager of navigation cards over a DefaultMapContent that init puts in
 * place of a stub. Card selection, navigation progress and the resume button are kept in step.
 * Progress events from a ProgressSource move the pager to the card whose index range contains the
 * progress, and every selected page zooms the map to that card's part of the route. A page the
 * user picks pauses an active navigation, while pager moves made by syncCardPager set
 * suppressSelect so they don't. initialize must run before setupPager can build the adapter,
 * because the adapter needs the fragment manager.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CirclePageIndicator
import java.util.concurrent.CopyOnWriteArrayList
import de.talnolor.utils.runOnUiThread

class NavigateMapContent(context: Context) : BasicMapContent(context) {
    /**
     * Set once in init: the DefaultMapContent put in the stub's place, or null when the layout has
     * no stub.
     */
    val defaultContent: DefaultMapContent?
    lateinit var resumeButton: Button
    /**
     * Found in init; CardPagerAdapter supplies its pages.
     */
    lateinit var cardPager: ViewPager
    /**
     * Set by initialize; setupPager does nothing while it is null.
     */
    var fragmentManager: FragmentManager? = null
    var mapViewModel: MapViewModel? = null
    /**
     * Rebuilt on each setupPager call; findCurrentCardIndex and zoomToCard require it to be
     * non-null.
     */
    var adapter: CardPagerAdapter? = null
    /**
     * Created by the first setupPager and kept when the adapter is rebuilt, so the pager is never
     * given it twice.
     */
    var pageChangeListener: PageChangeListener? = null
    /**
     * Added to its navigation on attach and removed on detach, and only while the pager is
     * enabled.
     */
    var navigationListener: NavigationListener? = null
    /**
     * Replaced together with routeOptions on CONNECTION_UPDATED; zoomToCard and starting a
     * navigation read it.
     */
    var route: Connection? = null
    var routeOptions: ConnectionRequest? = null
    /**
     * With no navigation, the resume button is hidden and the first card is selected.
     */
    var navigation: ProgressSource? = null
    /**
     * When true, updateResumeButton hides the button even if a navigation is set.
     */
    var paused = false
    /**
     * Handed to each newly built adapter in setupPager.
     */
    var cards: List<NavigationCard>? = null
    /**
     * Copied into every card fragment's arguments by CardPagerAdapter.
     */
    var savedState: Bundle? = null
    /**
     * Set from the navigation mode setting in init; the navigation screen narrows it to a bound
     * navigation.
     */
    var pagerEnabled: Boolean

    init {
        // Only mode 2 enables pager syncing, pausing on user selection and listener registration.
        pagerEnabled = AppSettings.instance.getNavigationMode() == 2
        // Inflating with attachToRoot true puts the layout's views under this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_navigate_map_content, this, true)
        val stubView = this.findViewById<ViewStub?>(de.talnolor.spf.R.id.stub_navigation_default_content)
        if (stubView != null) {
            defaultContent = DefaultMapContent(context)

            // extra padding keeps the map content clear of the navigation cards
            val resources = context.getResources()
            val leftAdditionalPadding = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_navigate_default_map_content_padding_left_additional)
            val topAdditionalPadding = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_navigate_default_map_content_padding_top_additional)
            val rightAdditionalPadding = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_navigate_default_map_content_padding_right_additional)
            val cardHeight = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_navigate_card_collapsed_height_default)
            val indicatorHeight = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_navigate_card_indicator_height)
            // The bottom padding has to clear both the collapsed card and its page indicator; a
            // card of 80 px and an indicator of 16 px add 96 px, plus the extra bottom padding.
            val visibleCardHeight = cardHeight + indicatorHeight
            val bottomAdditionalPadding = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_navigate_default_map_content_padding_bottom_additional)
            // Each side adds its extra to the padding the content already has instead of replacing
            // it.
            val leftPadding = defaultContent.paddingLeft + leftAdditionalPadding
            val topPadding = defaultContent.paddingTop + topAdditionalPadding
            val rightPadding = defaultContent.paddingRight + rightAdditionalPadding
            val bottomPadding = defaultContent.paddingBottom + visibleCardHeight + bottomAdditionalPadding
            defaultContent.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)

            // Inserting at the stub's index with the stub's layout params puts the content exactly
            // where the stub was in the parent.
            val parent = stubView.getParent() as ViewGroup?
            val index = parent!!.indexOfChild(stubView)
            parent.removeView(stubView)
            parent.addView(defaultContent, index, stubView.getLayoutParams())
        } else {
            defaultContent = null
        }

        // The resume button comes from the default content's layout, not from this view's own.
        this.resumeButton = defaultContent!!.findViewById<Button>(de.talnolor.spf.R.id.button_nav_resume)
        this.cardPager = this.findViewById<ViewPager>(de.talnolor.spf.R.id.navigation_swipe)
    }

    /** Whether the gesture under way goes past the card pager (see [dispatchTouchEvent]). */
    private var pastCards = false

    /**
     * The card pager lies over the whole map, as the map's flyout does: a gesture that starts above the collapsed card
     * under it is not the pager's; it goes to the map content and, where that takes it not, on to the map.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The target is chosen once, at ACTION_DOWN, and every later event of the same gesture
        // goes to it.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Adding the pager's scroll turns the touch x into pager content coordinates, where
            // the pages lie side by side; x 100 with scrollX 1080 finds the page spanning 1080
            // until 2160.
            val card = cardPager.children.firstOrNull { ev.x.toInt() + cardPager.scrollX in it.left until it.right } as? SlidingUpPanelLayout
            // Measured up from the pager's bottom: with bottom 1000 and panelHeight 200, only a
            // touch with y below 800 passes; a missing or non-panel child keeps the gesture with
            // the pager.
            pastCards = card?.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED && ev.y < cardPager.bottom - card.panelHeight
        }
        // A passed gesture skips this view's own dispatch, so the pager never sees any of its
        // events.
        return if (pastCards) defaultContent!!.dispatchTouchEvent(ev) else super.dispatchTouchEvent(ev)
    }

    override fun createMapContent(): DefaultMapContent? {
        return defaultContent
    }

    override fun onShow() {
        this.updateResumeButton()
        post(DispatchRunnable(15, this))
    }

    override fun onHide() {
        post(DispatchingUiRunnable(15, this))
    }

    override fun initialize(owner: LifecycleOwner, fragmentManager: FragmentManager, mapViewModel: MapViewModel, state: FragmentPagerState) {
        // The inner map content is set up with the same arguments; the fragment manager is stored
        // before setupPager, which needs it.
        defaultContent?.initialize(owner, fragmentManager, mapViewModel, state)

        this.fragmentManager = fragmentManager
        this.mapViewModel = mapViewModel
        this.setupPager()
    }

    /**
     * Returns the first card whose inclusive start..end range holds the progress: progress 5 with
     * cards 0..3 and 4..7 gives 1. Without progress it gives 0, and -1 when no card matches.
     */
    fun findCurrentCardIndex(): Int {
        val navigation = navigation
        if (navigation == null || !navigation.hasProgress()) {
            // initially select the first card
            return INITIAL_INDEX
        } else {
            val progress = navigation.progress
            val cards: List<NavigationCard> = adapter!!.cards
            for (i in cards.indices) {
                val card: NavigationCard = cards[i]
                val startProgress = card.startIndex
                val endProgress = card.endIndex
                if (progress <= endProgress && startProgress <= progress) {
                    return i
                }
            }
            return -1
        }
    }

    fun syncCardPager() {
        // The pager stays put while pagerEnabled is false, before setupPager has run, and when
        // there is no navigation or it is paused.
        if (!pagerEnabled || adapter == null || navigation?.paused != false) {
            return
        }

        // When progress matches no card, the index is -1 and the pager stays where it is.
        val cardIndex = findCurrentCardIndex()
        if (cardIndex < 0) {
            return
        }
        if (cardIndex != cardPager.getCurrentItem()) {
            // The flag makes the onPageSelected triggered by this change zoom without pausing the
            // navigation; onPageSelected clears it again.
            this.pageChangeListener!!.suppressSelect = true
            cardPager.setCurrentItem(cardIndex)
        } else {
            // The page is already shown, so no selection event follows; zooming here does what
            // onPageSelected would have done.
            this.zoomToCard(cardIndex)
        }
    }

    /**
     * Each call builds a fresh adapter, gives it the known cards, binds the indicator and aligns
     * the pager with progress.
     */
    fun setupPager() {
        if (this.fragmentManager == null) return

        this.adapter = CardPagerAdapter(this.fragmentManager, savedState)
        cardPager.setAdapter(adapter)

        if (this.pageChangeListener == null) {
            this.pageChangeListener = PageChangeListener()
            cardPager.addOnPageChangeListener(this.pageChangeListener!!)
        }

        val indicator = this.findViewById<CirclePageIndicator>(de.talnolor.spf.R.id.navigation_page_indicator)
        indicator.setViewPager(cardPager, cardPager.getCurrentItem())

        if (this.cards != null) {
            // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every
            // page from the new cards.
            this.adapter!!.cards = this.cards!!
            this.adapter!!.notifyDataSetChanged()
        }

        this.syncCardPager()
    }

    /**
     * The map selection is cleared first. Card 0 and cards with a negative section index zoom to
     * the route's departure stop at zoom 16. Any other card fits its section's polyline, or the
     * section's two stops when it has no polyline. Without a route nothing zooms.
     */
    fun zoomToCard(cardIndex: Int) {
        mapViewModel!!.select(null)

        val cards = adapter!!.cards
        // Card 0 always gets the departure view, whatever its section index.
        val descriptionIndex = (if (cardIndex == 0) -1 else cards.get(cardIndex).sectionIndex)

        if (descriptionIndex < 0) {
            if (this.route != null) {
                val builder = ZoomPositionBuilder().setIsAnimated(true).setBearingValue(0.0f).setTiltValue(0.0f).setZoomValue(16.0f)
                val location = this.route!!.getDepartureStop().location
                val geoPoint = location.requireGeoPoint()
                val position = builder.setBoundsValue(geoPoint)
                mapViewModel!!.zoomTo(position)
            }
        } else {
            if (this.route != null) {
                val section = this.route!!.getSection(descriptionIndex)

                val coordinates = ArrayList<GeoPoint?>()
                if (section.getPolyline() != null) {
                    coordinates.addAll(section.getPolyline()!!.getPoints())
                } else {
                    coordinates.add(section.getDepartureStop().location.requireGeoPoint())
                    coordinates.add(section.getArrivalStop().location.requireGeoPoint())
                }
                // Unlike the departure case, no fixed zoom is given here, only bounds.
                val builder = ZoomPositionBuilder().setIsAnimated(true).setBearingValue(0.0f).setTiltValue(0.0f).setZoomValue(null)
                val position = builder.setBoundsValue(*coordinates.toTypedArray<GeoPoint?>())
                mapViewModel!!.zoomTo(position)
            }
        }
    }

    /**
     * Shows stop when navigating and active, resume when navigating but inactive, start when not
     * navigating; hidden without a navigation or when paused is set.
     */
    fun updateResumeButton() {
        val navigation = navigation
        if (navigation != null && !this.paused) {
            resumeButton.setVisibility(VISIBLE)
            // Every refresh re-enables the button that ResumeButtonListener disables on click.
            resumeButton.setEnabled(true)

            if (navigation.navigating) {
                if (navigation.isActive) {
                    resumeButton.setText(de.talnolor.spf.R.string.haf_navigate_stop)
                    resumeButton.setCompoundDrawablesWithIntrinsicBounds(de.talnolor.android.R.drawable.haf_ic_navigate_stop, 0, 0, 0)
                } else {
                    resumeButton.setText(de.talnolor.spf.R.string.haf_navigate_resume)
                    resumeButton.setCompoundDrawablesWithIntrinsicBounds(de.talnolor.android.R.drawable.haf_ic_navigate_continue, 0, 0, 0)
                }
            } else {
                resumeButton.setText(de.talnolor.spf.R.string.haf_navigate_start)
                resumeButton.setCompoundDrawablesWithIntrinsicBounds(de.talnolor.android.R.drawable.haf_ic_navigate_start, 0, 0, 0)
            }
        } else {
            resumeButton.setVisibility(GONE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registration also needs a map view model, which initialize sets; removal on detach does
        // not check for it.
        if (pagerEnabled && this.mapViewModel != null && navigationListener != null) {
            navigationListener!!.navigation.addListener(navigationListener!!)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (pagerEnabled && navigationListener != null) {
            navigationListener!!.navigation.removeListener(navigationListener!!)
        }
    }

    override fun setHasLiveMapButtons(hasBackButton: Boolean) {
        super.setHasLiveMapButtons(hasBackButton)
        // Forwarded so the inner map content shows the same buttons.
        defaultContent!!.setHasLiveMapButtons(hasBackButton)
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Holds the previous scroll state passed to onPageScrollStateChanged.
         */
        var lastPosition = 0
        /**
         * Set by syncCardPager before a programmatic page change, so that selection does not pause
         * navigation.
         */
        var suppressSelect = false
        var swiping = false

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            if (!suppressSelect && pagerEnabled) {
                val current = navigation
                // a card chosen by the user pauses the running navigation
                if (current != null && current.isActive) {
                    current.pause()
                }
            }

            if (swiping) {
                Webbug.trackEvent("navigation-card-swiped")
            }

            // Every selection zooms; clearing suppressSelect afterwards limits it to one
            // selection.
            zoomToCard(position)
            suppressSelect = false

        }

        override fun onPageScrollStateChanged(state: Int) {
            // States 1, 2 and 0 are ViewPager's dragging, settling and idle; a drag that goes on
            // to settle counts as a swipe until the pager is idle again.
            if ((lastPosition == 1) && (state == 2)) {
                swiping = true
            } else if ((lastPosition == 2) && (state == 0)) {
                swiping = false
            }
            lastPosition = state
        }
    }

    /**
     * Checked in order: a paused navigation resumes, a navigating one asks for confirmation before
     * stopping, and any other starts on the current route.
     */
    inner class ResumeButtonListener(val navigation: ProgressSource) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (navigation.paused) {
                Webbug.trackEvent("navigation-resumed")
                // The map zooms to the shown card before resuming; syncCardPager then moves the
                // pager to the card that matches the progress.
                zoomToCard(cardPager.getCurrentItem())
                // Stays disabled until updateResumeButton runs again.
                resumeButton.setEnabled(false)
                navigation.resume()
                syncCardPager()
            } else if (navigation.navigating) {
                // Stopping waits for the user to confirm; cancelling leaves everything as it was.
                NavigationHelper.confirmStop(getContext(), false, object : NavigationHelper.ConfirmCallback {
                    override fun onConfirm() {
                        Webbug.trackEvent("navigation-stopped")
                        resumeButton.setEnabled(false)
                        navigation.stop(true)
                    }

                    override fun onCancel() {
                    }
                })
            } else {
                // Starting needs a known route and is skipped when NavigationHelper.blocksStart
                // rejects it.
                if (route != null && !NavigationHelper.blocksStart(route!!)) {
                    Webbug.trackEvent("navigation-started")
                    resumeButton.setEnabled(false)
                    navigation.start(route, routeOptions)
                }
            }
        }
    }

    /**
     * Keeps route and options current and re-syncs the pager when a navigation starts and on every
     * progress event.
     */
    inner class NavigationListener(val navigation: ProgressSource) : ItemListener {

        override fun onStatusChanged(event: ConnectionStatus): Boolean {
            // An updated connection replaces the route; a (re)started navigation moves the pager
            // to its card.
            when (event) {
                ConnectionStatus.CONNECTION_UPDATED -> {
                    this@NavigateMapContent.route = navigation.connection
                    this@NavigateMapContent.routeOptions = navigation.request
                }
                ConnectionStatus.NAVIGATION_STARTED -> this@NavigateMapContent.syncCardPager()
                else -> {}
            }
            // The button is refreshed for every status, whether or not it matched above.
            updateResumeButton()
            return true
        }

        override fun onProgress(cardIndex: Int, descriptionIndex: Int) {
            // The indices passed in are not used; syncCardPager works out the card again from the
            // view's own navigation field.
            this@NavigateMapContent.syncCardPager()
        }
    }

    /**
     * A null fragmentManager throws on the !! before the adapter is built.
     */
    class CardPagerAdapter(fragmentManager: FragmentManager?, val savedState: Bundle?) : FragmentStatePagerAdapter(fragmentManager!!) {
        var cards: List<NavigationCard> = emptyList()

        override fun getCount(): Int {
            return cards.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // Pages are rebuilt whenever the cards change.
            return POSITION_NONE
        }

        /**
         * The empty body skips FragmentStatePagerAdapter's own restoring of saved fragment states.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        }

        /** The page of card [position], a fragment of its card's kind; it finds its card by the index argument. */
        override fun getItem(position: Int): Fragment = when (cards[position]) {
            is NavigateJourneyCardData -> NavigateJourneyCard()
            is ConnectionNavigationCard -> NavigateCardFragment()
            else -> NavigateSwipeCard()
        }.apply {
            // The card index is added after savedState's contents, so it overrides any entry of
            // the same key there.
            arguments = Bundle().apply {
                savedState?.let { putAll(it) }
                putInt("de.talnolor.arguments.CARD_INDEX", position)
            }
        }

    }

    companion object {
        /**
         * Selected when there is no progress to match.
         */
        const val INITIAL_INDEX = 0
    }
}
