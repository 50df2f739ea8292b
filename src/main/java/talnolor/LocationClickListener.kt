package talnolor

import android.view.View
import android.widget.AdapterView
import de.talnolor.data.Location

/**
 * Hands the location tapped in the nearby list back as the result and leaves the list.
 */
class LocationClickListener(private val fragment: LocationListFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val location = parent.getItemAtPosition(position) as Location
        NavigationUtils.getNavigation(fragment).goBack()
        fragment.deliverResult(location, false)
    }
}
