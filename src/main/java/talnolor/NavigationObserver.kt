package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.Location

/**
 * Passes a location that the location search model picks by itself to the fragment as the chosen
 * location.
 */
class NavigationObserver(private val mode: Int, private val fragment: LocationSearchFragment) : Observer<Location?> {
    override fun onChanged(value: Location?) {
        if (value != null) {
            fragment.onLocationSelected(value)
        }
    }
}
