package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.flyout.FlyoutProvider

/**
 * Base of the flyouts that show a location on the map. The flyout events of [FlyoutProvider] are handed on as
 * [onShow], [onHide] and (for the expanded content) [onStart] and [onStop].
 */
abstract class LocationFlyoutProvider(context: Context, location: Location, val viewModel: MapViewModel) :
    FlyoutProvider(context) {

    /** The location shown; see [updateLocation]. */
    var location: Location = location
        private set

    /** Shown while details of the location are loaded; set by the subclass. */
    var progressView: View? = null

    /** Shows [location] instead of the current one. */
    open fun updateLocation(location: Location) {
        this.location = location
        refreshFlyoutState()
    }

    /** Rebuilds header, content and footer of the flyout. */
    fun refreshFlyoutState() {
        refreshAll()
    }

    open fun getContentView(parent: ViewGroup?): View? = null

    open fun getFragment(): Fragment? = null

    open fun getTitle(): String? = null

    open fun hasContent(): Boolean = false

    open fun isSpecialType(): Boolean = false

    /** The expanded content became visible. */
    open fun onStart() {}

    /** The expanded content was hidden again. */
    open fun onStop() {}

    open fun onShow(owner: LifecycleOwner) {}

    open fun onHide(animated: Boolean, longTap: Boolean) {}

    override fun createView(inflater: ViewGroup): View? = getContentView(inflater)

    override fun getContentFragment(): Fragment? = getFragment()

    override fun canExpand(): Boolean = hasContent()

    override fun onResumed(owner: LifecycleOwner) {
        super.onResumed(owner)
        onShow(owner)
    }

    override fun onExpanded() {
        super.onExpanded()
        onStart()
    }

    override fun onCollapsed() {
        super.onCollapsed()
        onStop()
    }

    override fun onClosed(finish: Boolean, animationRequest: Boolean) {
        onHide(animationRequest, finish)
        super.onClosed(finish, animationRequest)
    }
}
