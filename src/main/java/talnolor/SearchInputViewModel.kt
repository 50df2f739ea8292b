/*
 * Android view model that keeps the chosen date-time string and start position in memory; nothing
 * shown here reads them back.
 */
package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import de.talnolor.data.GeoPoint as GeoPosition

open class SearchInputViewModel(application: Application) : AndroidViewModel(application) {

    private var iso8601DateTime: String? = null
    private var startPosition: GeoPosition? = null

    fun setIso8601DateTime(dateTime: String) {
        this.iso8601DateTime = dateTime
    }

    /**
     * Each call replaces the earlier position with a new point.
     */
    fun setStartPosition(latitude: Double, longitude: Double) {
        startPosition = GeoPosition(latitude, longitude)
    }

}
