/*
 * Serves two callbacks with one class that holds three untyped values, which each callback casts
 * to what it needs. On a location click, they are map content, lifecycle owner and map view model,
 * and the click is handed to a LocationActionHandler in the lifecycle's coroutine scope. On an
 * event change, they are a DateTimeSelector, a TextView and a View, and the time is applied to
 * them. A value of another type fails its cast.
 */
package talnolor

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner as LifecycleHost
import androidx.lifecycle.coroutineScope
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.view.DefaultMapContent

class MapLocationListener(val host: KeyEvent.Callback, val firstValue: Any?, val secondValue: Any?) : LocationPicker.LocationCallback, EventChangedListener {
    override fun onLocationClick(location: Location, actionId: Int) {
        val mapContent = host as DefaultMapContent
        val lifecycleHost = firstValue as LifecycleHost
        val viewModel = secondValue as MapViewModel
        LocationActionHandler(mapContent.context, lifecycleHost.lifecycle.coroutineScope, MapViewModelCallback(4, viewModel)).handle(location, actionId)
    }

    override fun onEventChanged(timestamp: TalnolorDateTime, initial: Boolean) {
        val selector = host as DateTimeSelector
        val textView = firstValue as TextView
        val view = secondValue as View
        selector.applyDate(timestamp, textView, view)
    }
}
