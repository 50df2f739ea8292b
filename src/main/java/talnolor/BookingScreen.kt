package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.fragment.app.Fragment
import de.talnolor.utils.viewUrl

/**
 * Base of the booking screens; they share one [BookingNavigationViewModel] per navigation page.
 */
abstract class BookingScreen : BaseScreenFragment() {

    /** The tag of the navigation page showing this screen, "Booking" when there is none. */
    val screenTag: String
        get() = (activity as? SessionProvider)?.session?.currentPage?.tag ?: "Booking"

    val bookingViewModel: BookingNavigationViewModel
        get() = provideGlobalScopedAndroidViewModel(BookingNavigationViewModel::class.java, screenTag)

    /** Replaces the configured placeholders in [url]. */
    fun buildUrl(context: Context, url: String): String = TicketingUrlUtils.resolveUrl(context, url)

    /** Opens [url] from the clicked [view] of [fragment]. */
    fun dispatch(url: String, view: View, fragment: Fragment) {
        fragment.requireContext().viewUrl(url)
    }

    /** Shows [view] while [visible] holds true, otherwise removes it from the layout. */
    fun showIf(view: View, visible: LiveData<out Boolean?>) {
        visible.observe(viewLifecycleOwner) { view.visibility = if (it == true) View.VISIBLE else View.GONE }
    }

    /** Like [showIf], but a hidden view keeps its space. */
    fun showIfOrInvisible(view: View, visible: LiveData<out Boolean?>) {
        visible.observe(viewLifecycleOwner) { view.visibility = if (it == true) View.VISIBLE else View.INVISIBLE }
    }

    /** Enables [view] while [enabled] holds true. */
    fun enableIf(view: View, enabled: LiveData<out Boolean?>) {
        enabled.observe(viewLifecycleOwner) { view.isEnabled = it == true }
    }

    /** Shows the text of [text] in [view], and hides the view while there is no text. */
    fun showTextOrHideIf(view: TextView, text: LiveData<out CharSequence?>) {
        text.observe(viewLifecycleOwner) {
            view.text = it
            view.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /** Position at which the booking screens are shown in the navigation. */
        const val DEFAULT_INDEX = 7
    }
}
