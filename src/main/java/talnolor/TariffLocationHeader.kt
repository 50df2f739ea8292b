/*
 * Fills a tariff header stub with a location layout, binds a LocationHeadViewModel for the
 * location to its LocationView, then requests the last known position, passing view model and view
 * to the callback.
 */
package talnolor

import android.content.Context
import android.view.ViewStub
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.SimpleCurrentPositionResolver

internal class TariffLocationHeader(val context: Context, val location: Location) :
    TariffHeaderAdapter() {

    override fun attachStub(headerStub: ViewStub) {
        headerStub.setLayoutResource(R.layout.haf_tariff_header_location)
        val locationView =
            headerStub.inflate().findViewById<LocationView?>(de.talnolor.spf.R.id.location_head)
        // If the inflated layout has no location_head view, nothing is bound and no position is
        // requested.
        if (locationView != null) {
            val viewModel = LocationHeadViewModel(context, location)
            locationView.setViewModel(viewModel)

            SimpleCurrentPositionResolver(context).getLastPosition(
                LastPositionCallback(
                    1,
                    viewModel,
                    locationView
                )
            )
        }
    }
}
