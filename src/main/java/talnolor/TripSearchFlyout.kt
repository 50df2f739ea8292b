package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView

/**
 * Flyout of the map planner with the trip search header (start, target, time, options) of
 * [headerViewModel]. When it closes, [scrollCallback] brings back the trip search button and
 * [closeCallback] runs.
 */
class TripSearchFlyout(context: Context, private val headerViewModel: ConnectionRequestViewModel) : FlyoutProvider(context) {
    var requestActions: ConnectionRequestFragment? = null

    /** The header, once the flyout has built it. */
    val headerView = MutableLiveData<ConnectionRequestHeaderView?>()

    var scrollCallback: (() -> Unit)? = null
    var closeCallback: (() -> Unit)? = null

    private val header: ConnectionRequestHeaderView by lazy {
        ConnectionRequestHeaderView(context2, null).also { view ->
            requestActions?.let { view.setActions(it) }
            view.setViewModel(headerViewModel, this)
            headerView.value = view
        }
    }

    override fun createView(inflater: ViewGroup): View? = null

    override fun getHeaderView(): View = header

    override fun getFlyoutType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.MAP_PLANNER

    override fun onClosed(finish: Boolean, animationRequest: Boolean) {
        super.onClosed(finish, animationRequest)
        scrollCallback?.invoke()
        closeCallback?.invoke()
    }
}
