/*
 * Adapts an androidx lifecycle Observer to a plain Kotlin function, handing each emitted value to
 * the listener supplied at construction. The integer kind is fixed when the observer is built and
 * picks one branch of a when. Several branches first evaluate a class reference or a constant tied
 * to a particular screen, fragment or view, and no branch filters or converts the value, so
 * observers of different kinds look alike to the listener.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.view.LoadingIndicatorView
import androidx.lifecycle.Observer

/**
 * kind is read only in onChanged and is never range-checked, so negative values and values above
 * 28 are accepted. The listener receives null as well, because the observer is typed to Any?.
 */
class IndicatorObserver(private val kind: Int, private val listener: (Any?) -> Unit) : Observer<Any?> {

    // Every kind forwards the value to the listener; the reads only touch the owning screen
    override fun onChanged(value: Any?) {
        // Branches match kind by exact equality and differ only in which reference they evaluate.
        // For example, kinds 27 and 28 both evaluate TariffListScreen::class, and kinds 4 through
        // 9 all evaluate MapScreen::class.
        when (kind) {
            0 -> {
                val state = LogRequestFragment::class
                listener.invoke(value)
            }

            1 -> {
                val state = EmobilBookingDetailsFragment::class
                listener.invoke(value)
            }

            2 -> {
                val state = EventsListFragment::class
                listener.invoke(value)
            }

            3 -> {
                val state = EmobilBookingDetailsFragment::class
                listener.invoke(value)
            }

            4 -> {
                val state = MapScreen::class
                listener.invoke(value)
            }

            5 -> {
                val state = MapScreen::class
                listener.invoke(value)
            }

            6 -> {
                val state = MapScreen::class
                listener.invoke(value)
            }

            7 -> {
                val state = MapScreen::class
                listener.invoke(value)
            }

            8 -> {
                val state = MapScreen::class
                listener.invoke(value)
            }

            9 -> {
                val state = MapScreen::class
                listener.invoke(value)
            }

            // Kinds 10 through 18, along with 23, 25 and 26, evaluate nothing before forwarding.
            10 -> {
                listener.invoke(value)
            }

            11 -> {
                listener.invoke(value)
            }

            12 -> {
                listener.invoke(value)
            }

            13 -> {
                listener.invoke(value)
            }

            14 -> {
                listener.invoke(value)
            }

            15 -> {
                listener.invoke(value)
            }

            16 -> {
                listener.invoke(value)
            }

            17 -> {
                listener.invoke(value)
            }

            18 -> {
                listener.invoke(value)
            }

            19 -> {
                val state = ObservedView.STATE
                listener.invoke(value)
            }

            20 -> {
                val state = LoadingIndicatorView::class
                listener.invoke(value)
            }

            21 -> {
                val state = MapOverlayFragment::class
                listener.invoke(value)
            }

            22 -> {
                val state = NavigateSwipeCard::class
                listener.invoke(value)
            }

            23 -> {
                listener.invoke(value)
            }

            24 -> {
                val state = KidsAppOverviewScreen::class
                listener.invoke(value)
            }

            25 -> {
                listener.invoke(value)
            }

            26 -> {
                listener.invoke(value)
            }

            27 -> {
                val state = TariffListScreen::class
                listener.invoke(value)
            }

            28 -> {
                val state = TariffListScreen::class
                listener.invoke(value)
            }

            else -> {
                // Reached for every kind not listed above, for example 29 or -1; it reads
                // EmobilEndRideFragment.ZERO and then forwards like the other branches.
                val state = EmobilEndRideFragment.ZERO
                listener.invoke(value)
            }

        }
    }
}
