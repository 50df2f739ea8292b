/*
 * Turns an incoming deep link into navigation. canHandle reads the link's host and query
 * parameters, starts a search, departure board, map, ticket or menu action, and returns true when
 * it handled the link. It returns false for unknown hosts or when a branch throws.
 * startTrainSearch builds a train search request from the parameters, serializes it into fragment
 * arguments and shows that fragment on the TrainSearch page. productParamName gives
 * "journeyProducts" as the name of the product parameter.
 */
package talnolor

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import de.talnolor.android.DeepLinkHandler
import de.talnolor.app.menu.NavigationAction
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.navigationactions.TrainSearch
import de.talnolor.data.Location
import java.util.HashMap

class TrainSearchUriHandler(
    activity: ComponentActivity,
    pagerState: FragmentPagerState,
    uri: Uri
) : DeepLinkHandler(activity, pagerState, uri) {


    override val productParamName: String get() {
        return "journeyProducts"
    }

    override fun canHandle(): Boolean {
        val host: String? = uri.getHost()
        val map: HashMap<String, String?> = DeepLinkHandler.getQueryParams(uri)
        // An exception thrown by any branch is logged, and the method then falls through to return
        // false.
        try {
            when (host) {
                "trainsearch" -> {
                    startTrainSearch(map)
                    return true
                }
                "stboard" -> {
                    openDepartureBoard(map)
                    return true
                }
                "query" -> {
                    val method: String? = map.get("method")
                    // A query with no method or with "request" starts a connection search. "recon"
                    // and "storageRecon" go to handleRecon, whose result is returned, and any
                    // other method value opens the departure board.
                    return if (method == null || "request" == method) {
                        startConnectionSearch(map, null, null, null)
                        true
                    } else if ("recon" == method || "storageRecon" == method) {
                        handleRecon(method, map)
                    } else {
                        openDepartureBoard(map)
                        true
                    }
                }
                "map" -> {
                    return handleLocationRequest(map)
                }
                "eos" -> return openTickets(map.get("screen"))
                "menu" -> {
                    val navigationAction: NavigationAction? =
                        NavigationActionProvider.getAction(map.get("site"))
                    var actionCompat = false
                    // Runs the menu action only if it is known and is not already the current
                    // page; choosing the current page again returns false.
                    if (navigationAction != null && navigationAction !== navigator.currentPage) {
                        navigationAction.execute(activity, navigator)
                        actionCompat = true
                    }
                    return actionCompat
                }
            }
        } catch (e: Exception) {
            Log.e("InterAppParser", "Error while parsing Uri", e)
        }
        return false
    }

    fun startTrainSearch(map: HashMap<String, String?>) {
        // A missing input gives an empty train name, while an input key that is present with a
        // null value keeps null.
        val input: String? = if (map.containsKey("input")) map["input"] else ""
        var location: Location? = null
        val station: String? = map["station"]
        // The station name becomes a Location of type 1, which is then copied with the ninth
        // constructor argument set to true and the last one set to null. Every other field comes
        // from the temporary location.
        if (station != null) {
            val tempLocation = Location(station, 1)
            location = Location(
                tempLocation.name,
                tempLocation.type,
                tempLocation.geoPoint,
                tempLocation.altitude,
                tempLocation.stationNumber,
                tempLocation.provider,
                tempLocation.distance,
                tempLocation.remoteId,
                true,
                tempLocation.icon,
                tempLocation.iconResource,
                tempLocation.productMask,
                tempLocation.wasCurrentPosition,
                tempLocation.accuracyInMeters,
                tempLocation.infotexts,
                tempLocation.interAppUrl,
                tempLocation.websiteURL,
                tempLocation.dataGrids,
                tempLocation.messages,
                tempLocation.mainMast,
                tempLocation.isMapSelectable,
                tempLocation.tariff,
                tempLocation.extCont,
                tempLocation.description,
                tempLocation.contentStyle,
                tempLocation.mapDisplayMode,
                tempLocation.mapMarkerContentStyleTemplateId,
                tempLocation.isFavorable,
                tempLocation.isUpToDate,
                tempLocation.products,
                tempLocation.childLocations,
                tempLocation.floorInfo,
                null
            )
        }
        val req = TrainSearchRequest()
        req.trainName = input
        req.start = location
        val dateTime = DeepLinkHandler.parseDateTime(map)
        // Falls back to a newly created TalnolorDateTime when no date and time can be parsed from
        // the link.
        if (dateTime != null) {
            req.setRequestTime(dateTime, false)
        } else {
            req.setRequestTime(TalnolorDateTime(), false)
        }
        // These flags depend only on which keys are present, not on the parse above. For example,
        // a link with only time gives ignoreDate true and ignoreTime false.
        req.ignoreDate = !map.containsKey("date")
        req.ignoreTime = !map.containsKey("time")
        // Only the exact value "1" applies the UIC filter from settings; any other value, or none,
        // leaves uicFilter unset.
        if ("1" == map["countryFilter"]) {
            req.uicFilter = AppSettings.instance.getString("TRAINSEARCH_UIC_FILTER")
        }
        val pageFragment = TrainSearchRequestFragment()
        val args = Bundle()
        // The request reaches the fragment only as a serialized string under ARG_REQUEST_PARAMS.
        args.putString("ARG_REQUEST_PARAMS", req.serialize(0))
        pageFragment.setArguments(args)
        // The current page is set to TrainSearch before the fragment is shown on that page.
        navigator.setCurrentPage(TrainSearch)
        navigator.showView(pageFragment, TrainSearch, 12)
    }
}
