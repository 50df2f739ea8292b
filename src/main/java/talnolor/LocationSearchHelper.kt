/*
 * Handles location picks for a station-table request by reading the current request options and
 * changing them according to the request code. With code 10000 and a null, type 1 or multi-station
 * location, it opens the station table directly. With code 10000 or 500 and any other location, it
 * goes through a nearby-location list whose pick returns as code 600. Codes 600 and 700 change the
 * start or the destinations, and the options are then written back through setRequestParams.
 */
package talnolor

import de.talnolor.app.AppPreferences
import de.talnolor.data.Location
import de.talnolor.utils.ResetTimeUtils
import talnolor.Navigation as ViewNavigator
import talnolor.BaseFragment as ActionFragment

class LocationSearchHelper(
    val screen: ActionFragment, val viewNavigation: ViewNavigator,
    val getRequestParams: Function0<RequestOptions?>, val setRequestParams: Function1<RequestOptions, Unit>
) : MapLocationHandler {

    var pendingLocationRequest: PageOwner? = null
    var proxyListener: ErrorCallback? = null

    override fun onLocationResult(loc: Location?, requestLoc: Int) {
        // Without request options nothing changes.
        val requestOptions = getRequestParams.invoke() ?: return

        if (requestLoc == 10000 && (loc == null || loc.type == 1 || AppSettings.instance.isMultiStationTableEnabled())) {
            // Destinations are cleared only for a different, non-null start, and only while the
            // setting (default true) allows it.
            if (AppSettings.instance.getBoolean("RESET_STATIONTABLE_DIRECTION_IF_NEW_START", true) && loc != null && loc != requestOptions.start) {
                requestOptions.possibleDestinations = emptyArray()
            }

            requestOptions.start = loc

            requestOptions.setRequestTime(ResetTimeUtils.newResetTime(requestOptions.requestTime), false)
            val context = screen.requireActivity()
            ServiceRegistry.callbackResult!!.createStationTableLauncher(context, viewNavigation)
                .show(requestOptions, true, AppPreferences.getInstance().isOfflineMode(), true)
        } else if ((requestLoc == 10000 || requestLoc == 500) && loc != null) {
            // the chosen location comes back with request code 600
            LocationListFragment.show2(viewNavigation, loc, LocationSearchCallback("StationTableLocationProxyNearbyLocation", 600), 2)
        } else {
            if (requestLoc == 600) {
                if (AppSettings.instance.getBoolean("RESET_STATIONTABLE_DIRECTION_IF_NEW_START", true) && loc != null && loc != requestOptions.start) {
                    requestOptions.possibleDestinations = emptyArray()
                }
                requestOptions.start = loc
                requestOptions.setRequestTime(ResetTimeUtils.newResetTime(requestOptions.requestTime), false)
                if (loc?.type == 98 && AppSettings.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)) {
                    pendingLocationRequest?.cancel()
                    // A type 98 start cancels any running request before starting a new one that
                    // reports to proxyListener if set, else to this handler.
                    pendingLocationRequest = PageOwner(
                            screen.requireContext(), proxyListener ?: this, requestLoc)
                    pendingLocationRequest!!.start()
                }
            }

            if (requestLoc == 700) {
                // Code 700 sets a single destination, or none when the location is null.
                requestOptions.possibleDestinations = if (loc != null) arrayOf(loc) else emptyArray()
            }

            // proxyListener is cleared after each pick that does not open the table directly.
            proxyListener = null
            setRequestParams.invoke(requestOptions)
        }
    }
}
