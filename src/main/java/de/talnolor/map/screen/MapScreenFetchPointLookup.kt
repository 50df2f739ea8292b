/*
 * Reverse-looks up a map point on the IO dispatcher, then applies the result on the main thread. A
 * config flag, true by default, chooses between `reverseLookup` and
 * `GoogleReverseLookupCoroutine`. A null result ends the call with no UI change. A temporary
 * lookup shows a picker flyout. A final one clears the marker, selects the location and ends the
 * long-click state.
 */
package de.talnolor.map.screen

import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint

import talnolor.GoogleReverseLookupCoroutine
import talnolor.LocatingPoint
import talnolor.reverseLookup

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun MapScreen.fetchPointLookup(point: GeoPoint, temporary: Boolean) {
    val context = requireContext()

    val location = if (MainConfig.getInstance().getBoolean("LOCATION_REVERSE_LOOKUP_USE_HCI", true)) {
        withContext(Dispatchers.IO) { reverseLookup(LocatingPoint(2, context, point, null), this) }
    } else {
        withContext(Dispatchers.IO) { GoogleReverseLookupCoroutine(LocatingPoint(2, context, point, null)).invoke(this) }
    } ?: return

    // If the coroutine was cancelled during the lookup, the UI is not touched.
    if (coroutineContext.isActive) {
        withContext(Dispatchers.Main) {
            if (temporary) {
                // The flyout appears only while the fragment is attached and location picking is
                // still active, since either may change during the lookup.
                if (isAdded && viewModel.isPickingLocation.value == true) {
                    val pickerResource = resources.getResourceEntryName(R.drawable.haf_ic_target_picker_normal)
                    // `substring(4)` drops the first four characters of the entry name, so
                    // "haf_ic_target_picker_normal" becomes "ic_target_picker_normal".
                    showLocationFlyout(location.copy(type = 2, iconResource = pickerResource.substring(4)), null, false) {}
                }
            } else {
                locationManager.setMarkerPosition(null)
                viewModel.select(location, true)
                longClickActive = false
            }
        }
    }
}
