package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.MagicalTransitionLayout
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.utils.ViewUtils

/**
 * Pager adapter for the pages of the kids navigation.
 *
 * Each page inflates a [MagicalTransitionLayout] in [instantiateItem] and binds both of its
 * layouts to the [KidsNavigatePage] at that position with [bindPage].
 *
 * @param lifecycleOwner Owner for the [LiveData] observers.
 */
class KidsNavigatePagerAdapter(val lifecycleOwner: LifecycleOwner) : BasePagerAdapter() {

    /**
     * Optional listener for page interactions.
     */
    var listener: KidsNavigateListener? = null

    /**
     * List of available [KidsNavigatePage]s.
     */
    var pages: List<KidsNavigatePage> = listOf()

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The object returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView(any as View)
        // The page's observers (of both its layouts) go with its view, so a page made again does
        // not add to them.
        pages[position].stopsLiveData.removeObservers(lifecycleOwner)
        pages[position].walkInstructions.removeObservers(lifecycleOwner)
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = LayoutInflater.from(container.context)
            .inflate(R.layout.haf_kids_navigate_page, container, false) as MagicalTransitionLayout
        val page = preparePage(position)

        val layoutOne = pageView.layoutOne
        // Both layouts are bound to the same page. Each gets its own callback, so the expandable
        // sections can switch the transition layout from either side.
        bindPage(layoutOne, page, ShowLayoutAction(pageView, page))

        val layoutTwo = pageView.layoutTwo
        bindPage(layoutTwo, page, WalkLayoutCallback(pageView, page))

        // Layout 1 is shown while the page is collapsed and layout 2 once it is expanded, so a
        // page rebuilt after paging away keeps its expanded state.
        pageView.setCurrentLayout(if (!page.isExpanded) 1 else 2)

        container.addView(pageView)
        return pageView
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // Identity comparison works because instantiateItem returns the same view it adds to the
        // container.
        return view === any
    }

    /**
     * Helper function to prepare a [KidsNavigatePage] before binding it.
     * Doesn't do anything except update some properties and return the [KidsNavigatePage]
     * at the given [position].
     *
     * @param position Position of the [KidsNavigatePage] that will be prepared.
     * @return The prepared [KidsNavigatePage].
     */
    fun preparePage(position: Int): KidsNavigatePage {
        val page = pages[position]
        // The first page has no previous page. A single page has neither a previous nor a next
        // one, since 0 < 0 is false.
        page.hasPrevious = position != 0
        page.hasNext = position < pages.size - 1
        // Only the last page can be marked last, and only when the finish button setting is on.
        // With three pages, position 2 gets isLast = true only if the setting is enabled.
        page.isLast = position == pages.size - 1 && AppSettings.instance.getBoolean("KIDS_NAVIGATION_SHOW_FINISH_BUTTON", false)
        return page
    }

    /**
     * Helper function to bind a [KidsNavigatePage] to the given [View].
     *
     * @param view [View] that will be bound to the given [page]
     * @param page [KidsNavigatePage] that will be bound to the given [view]
     * @param callback Action passed to the click listeners of the expandable sections
     */
    fun bindPage(view: View, page: KidsNavigatePage, callback: () -> Unit) {
        view.findViewById<TextView>(de.talnolor.spf.R.id.kids_navigate_instruction)?.let {
            ViewUtils.setTextAndVisible(it, page.instruction, page.instruction != null);
        }

        view.findViewById<TextView>(de.talnolor.spf.R.id.kids_navigate_station_name)?.let {
            ViewUtils.setTextAndVisible(it, page.stationName, page.stationName != null)
        }

        view.findViewById<TextView>(de.talnolor.spf.R.id.kids_navigate_additional_station_info)?.let {
            ViewUtils.setTextAndVisible(it, page.additionalStationInfo, page.additionalStationInfo != null)
        }

        view.findViewById<ImageView>(de.talnolor.spf.R.id.kids_navigate_header_icon)?.let {
            it.setImageDrawable(page.icon)
            ViewUtils.setVisible(it, page.icon != null)
        }

        view.findViewById<ProductSignetView>(de.talnolor.spf.R.id.kids_navigation_header_signet)?.let {
            it.setProductAndVisibility(page.product)
        }

        view.findViewById<View>(de.talnolor.spf.R.id.kids_navigate_stops_container)?.let {
            it.tag = page.tag
        }

        // The observer is tied to lifecycleOwner, not to this page view; destroyItem removes it
        // with the view, so each page has only the observers of its current view.
        page.stopsLiveData.observe(lifecycleOwner) { sequence ->
            view.findViewById<ImageView>(de.talnolor.spf.R.id.kids_navigate_expand_indicator)?.let {
                // Visibility is read from the current LiveData value instead of the emitted item,
                // so an emission of null hides the indicator and the button.
                ViewUtils.setVisible(it, page.stopsLiveData.value != null)
                it.setOnClickListener(DispatchingClickListener(10, callback))
            }

            view.findViewById<TextView>(de.talnolor.spf.R.id.kids_navigate_stops_button)?.let {
                ViewUtils.setTextAndVisible(it, sequence, page.stopsLiveData.value != null)
                it.setOnClickListener(ScreenButtonClickListener(10, callback))
            }
        }

        page.walkInstructions.observe(lifecycleOwner) { sequence ->
            view.findViewById<ImageView>(de.talnolor.spf.R.id.kids_navigate_expand_indicator_walk_instructions)?.let {
                ViewUtils.setVisible(it, page.walkInstructions.value != null)
                it.setOnClickListener(ClickHandler(13, callback))
            }

            view.findViewById<TextView>(de.talnolor.spf.R.id.kids_navigate_walk_instructions_button)?.let {
                ViewUtils.setTextAndVisible(it, sequence, page.walkInstructions.value != null)
                it.setOnClickListener(WalkInstructionsClickListener(callback, 0))
            }
        }

        view.findViewById<TextView>(de.talnolor.spf.R.id.kids_navigate_duration)?.let {
            ViewUtils.setTextAndVisible(it, page.duration, page.duration != null)
        }

        view.findViewById<View>(de.talnolor.spf.R.id.kids_navigate_alternatives_container)?.let {
            // INVISIBLE is used rather than GONE, so the alternatives container keeps its space
            // and the layout does not shift between pages.
            ViewUtils.setVisible(it, page.hasAlternatives(), View.INVISIBLE)
            it.tag = page.tag
        }

        view.findViewById<View>(de.talnolor.spf.R.id.kids_navigate_alternatives_text)?.let {
            ViewUtils.setVisible(it, page.hasAlternatives(), View.INVISIBLE)
            it.setOnClickListener(DispatchingClickListener2(4, this, page))
        }

        view.findViewById<TextView>(R.id.signet_text)?.let {
            // The signet text is shown only when the page has alternatives, even if signetText
            // itself is set.
            ViewUtils.setTextAndVisible(it, page.signetText, page.hasAlternatives())
            it.setOnClickListener(FragmentClickListener(2, this, page))
        }

        view.findViewById<TextView>(de.talnolor.spf.R.id.kids_navigate_additional_infos)?.let {
            ViewUtils.setTextAndVisibility(it, page.additionalInfos)
        }

        view.findViewById<RecyclerView>(de.talnolor.spf.R.id.kids_navigate_stop_list)?.let {
            it.adapter = page.createStopAdapter(view.context)
        }

        view.findViewById<CustomListView>(de.talnolor.spf.R.id.navigate_rt_gis_message_list)?.let {
            it.setAdapter(page.messageAdapter)
            it.setOnItemClickListener(ExpandedListItemClickListener(it.context))
        }

        view.findViewById<View>(de.talnolor.spf.R.id.kids_navigate_button_left)?.let {
            it.setOnClickListener(ScreenButtonClickListener(9, this))
            // The navigation buttons become INVISIBLE rather than GONE, so the remaining buttons
            // stay in place on the first and last pages.
            ViewUtils.setVisible(it, page.hasPrevious, View.INVISIBLE)
        }

        view.findViewById<View>(de.talnolor.spf.R.id.kids_navigate_button_right)?.let {
            it.setOnClickListener(ClickHandler(12, this))
            ViewUtils.setVisible(it, page.hasNext, View.INVISIBLE)
        }

        view.findViewById<View>(R.id.kids_navigate_button_finish)?.let {
            it.setOnClickListener(IndexedClickListener(10, this))
            ViewUtils.setVisible(it, page.isLast)
        }
    }

    /**
     * Listener for interactions with [KidsNavigatePage] items.
     */
    interface KidsNavigateListener {
        fun onPageSelected(page: KidsNavigatePage)

        fun onNextClicked()

        fun onPreviousClicked()

        fun onFinishClicked()
    }
}
