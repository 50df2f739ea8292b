package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.permission.LocationPermissionChecker

/**
 * The drag and drop tab of the request screen (PickerTabsFragment): the current position and the
 * location history as a list whose rows can be dragged onto the request fields or clicked, which
 * hands the location to [locationCallback].
 */
class DragAndDropFragment : BaseFragment(), LocationSelectionScreen {

    /** The listed locations; set before the tab is shown. */
    var dataSource: DragAndDropDataSource? = null

    /** Gets the clicked location, with fromHistory false for the current position row. */
    @JvmField
    var locationCallback: LocationAdapter.OnLocationClickListener? = null

    lateinit var permissionChecker: LocationPermissionChecker

    /** The view the location permission snackbar is shown on. */
    @JvmField
    var snackbarAnchor: View? = null

    override lateinit var locationAdapter: LocationAdapter

    /** The adapter's listener, leading back to this fragment. */
    inner class AdapterListener : LocationAdapter.Listener {
        @JvmField
        val outer: DragAndDropFragment = this@DragAndDropFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        permissionChecker = LocationPermissionChecker(context)
        locationAdapter = LocationAdapter(context)
        locationAdapter.listener = AdapterListener()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = locationAdapter
        snackbarAnchor = list
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val source = dataSource ?: return
        source.currentLocation.observe(viewLifecycleOwner, LiveDataDispatcher(15, this))
        source.items.observe(viewLifecycleOwner) { newItems ->
            val adapter = locationAdapter
            // The history rows follow the current position row, so their positions are shifted by it.
            val result = DiffUtil.calculateDiff(LocationAdapter.DiffCallback(adapter.items, newItems))
            adapter.items.clear()
            adapter.items.addAll(newItems)
            result.dispatchUpdatesTo(object : LocationAdapter.OffsetListCallback(adapter) {
                override fun toAdapterPosition(position: Int): Int =
                    if (adapter.currentLocation != null) position + 1 else position
            })
        }
    }
}
