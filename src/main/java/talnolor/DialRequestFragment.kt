package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.data.Location
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.view.CircularLayout
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.runOnUiThread
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory

/**
 * The trip planner of the kids app, where the destination is picked on the take-me-there dial: the quick access
 * locations around the kids avatar (the current position) inside a [DragAndDropLayout]. A location dragged onto
 * another searches the connections from the one to the other with the search of the "kids" store, which
 * [KidsAppOverviewScreen] shows.
 */
open class DialRequestFragment : BaseFragment(), DragAndDropListener<Location>, CurrentLocationResolver.ResolveListener {
    private val viewModel: ConnectionViewModel by ServiceLocator.createFragmentViewModel(
        this,
        ConnectionViewModel::class,
        { ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, "kids").viewModelStore },
        { BundledAndroidViewModelFactory(requireActivity().application, arguments ?: Bundle()) }
    )

    init {
        addMenuAction(ShowEmergencyMenuAction(MultiCallback(0, this)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(de.talnolor.android.R.layout.haf_screen_dial_request, container, false) as DragAndDropLayout
        layout.setDragAndDropEventListener(this)

        val maxCount = AppSettings.instance.getInt("TAKEMETHERE_MAX_ITEM_COUNT", 5)
        val adapter = KidsDialAdapter(maxCount, context)
        layout.findViewById<CircularLayout>(de.talnolor.spf.R.id.kidsapp_selection_circle).apply {
            fixedChildCount = maxCount
            startAngle = (360f / maxCount) / 2 + 270f
            this.adapter = adapter
        }
        viewModel.quickAccessHistory.observe(viewLifecycleOwner) { adapter.setItems(it) }
        return layout
    }

    /** The connection from [dragged] to [drop] is searched once their current positions are resolved. */
    override fun onDragAndDrop(dragged: Location, drop: Location) {
        viewModel.quickAccess.updateConRequest {
            start = dragged
            target = drop
        }
        Thread(CurrentLocationResolver(requireActivity(), this, NavigationUtils.getNavigation(this), getPermissionsRequest(),
            viewModel.quickAccessItems.value, this, null)).start()
    }

    override fun onFinished(requestParams: RequestParams) {
        runOnUiThread {
            viewModel.searchRepository.search(requestParams as ConnectionRequest)
            NavigationUtils.getNavigation(this).showViewAt(KidsAppOverviewScreen(), 7)
        }
    }

    override fun onError(requestParams: RequestParams, searchError: SearchError, location: Location?) {
        UiUtils.showToast(context, ErrorMessageFormatter.formatErrorForOutput(context, searchError, location))
    }

    companion object {
        /** The state of a screen that has no request running. */
        const val STATE_NONE = 0
    }
}
