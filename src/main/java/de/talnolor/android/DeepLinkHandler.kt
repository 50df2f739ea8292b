/*
 * Turns the query parameters of an incoming deep-link URI into app navigation: connection
 * searches, restored connection requests, departure or arrival boards, map views centred on a
 * point or station, and ticket screens. Subclasses decide which URIs they accept and which
 * parameter carries product flags; they then call the handlers here with the map built by
 * getQueryParams. Each handler reads its keys from that map, builds a request, configuration or
 * map model, and hands it to the navigator. The two dialog fields are the only mutable state
 * shared between calls; background threads post their UI work back through runOnUiThreadAndWait.
 */
package de.talnolor.android

import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture
import de.talnolor.app.menu.navigationactions.DefaultStackNavigationAction
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils
import talnolor.FragmentPagerState
import talnolor.AppSettings
import talnolor.CallbackResult
import talnolor.ConnectionRequest
import talnolor.TalnolorDateTime
import talnolor.JourneyHelper
import talnolor.PlannerConfiguration
import talnolor.PlannerHost
import talnolor.RequestOptions
import talnolor.ServiceLocator
import talnolor.ServiceRegistry
import talnolor.Navigation as ViewNavigator
import java.util.Calendar
import java.util.Objects
import de.talnolor.utils.runOnUiThreadAndWait

/**
 * Base for deep-link handlers bound to one activity, one navigator and one URI for their whole
 * life.
 */
abstract class DeepLinkHandler(@JvmField val activity: ComponentActivity, navigator: FragmentPagerState, @JvmField val uri: Uri) {
    /**
     * Holds the same activity as the constructor property; it is assigned in the init block and
     * used wherever a Context is needed for strings, formatting and dialogs.
     */
    val activityContext: ComponentActivity
    val navigator: ViewNavigator = navigator
    /**
     * Progress dialog of the current location lookup in handleLocationRequest; a new lookup
     * cancels any previous one before replacing it.
     */
    var progressDialog: AlertDialog? = null
    /**
     * Loading dialog shown while handleRecon opens a restored connection request; it is dismissed
     * just before the planner is shown.
     */
    var connectionLoadDialog: AlertDialog? = null
    abstract fun canHandle(): Boolean
    /**
     * Name of the query parameter that startConnectionSearch reads as integer product flags.
     */
    abstract val productParamName: String
    /**
     * Only the path segments "recon" and "storageRecon" produce a request. Any other segment, or a
     * request that ends up null, returns false and shows nothing.
     */
    fun handleRecon(pathSegment: String?, requestData: HashMap<String, String?>): Boolean {
        val req = if ("recon" == pathSegment) {
            // Rebuilds a full request from the serialized string in the "ctx" parameter.
            ConnectionRequest.reconstructFromString(requestData[KEY_CONTEXT])
        } else if ("storageRecon" == pathSegment) {
            val storageId = requestData[KEY_STORAGEID]
            // Start, destination and time are left null; only the storage id is set.
            ConnectionRequest(null, null, null).also { it.storageId = storageId }
        } else {
            null
        }
        if (req == null) return false
        val builder = AlertDialog.Builder(activity).setMessage(R.string.haf_push_load_connection)
        // Waits until the loading dialog is actually shown, so the field is set before the
        // background thread tries to dismiss it.
        runOnUiThreadAndWait { connectionLoadDialog = builder.show() }
        Thread {
            // All planner work runs back on the UI thread. The search starts at once and replaces
            // the current page.
            runOnUiThreadAndWait {
                connectionLoadDialog?.dismiss()
                val plannerBuilder = PlannerHost.Builder()
                plannerBuilder.request = req
                plannerBuilder.options.setSearchImmediately(true)
                plannerBuilder.showReplacing(navigator, true)
            }
        }.start()
        return true
    }

    /**
     * Open the connection search with the given locations
     *
     * @param requestData parsed parameters (also used to query via/additional locations)
     * @param dep start
     * @param dest destination
     * @param vias via location(s)
     */
    fun startConnectionSearch(requestData: HashMap<String, String?>, dep: Location?, dest: Location?, vias: Array<Location?>?) {
        // Explicit arguments take precedence; otherwise each end and the vias are built from
        // prefixed request parameters ("Z…" for destination, "S…" for start, "V…" for vias).
        var departure: Location? = null
        var destination: Location? = null
        var via: Array<Location?>? = null
        if (dest == null) {
            val destTitle = requestData["Z"]
            val destX = requestData["ZX"]?.toIntOrNull()
            val destY = requestData["ZY"]?.toIntOrNull()
            // A title wins over coordinates. ZADR=1 gives an address, else ZPOI=1 a POI, else a
            // station. ZID defaults to 0 when it is missing or not an integer, and the location is
            // marked for later refinement.
            if (destTitle != null) {
                val locType = if (("1" == requestData["ZADR"])) ADDRESS else if (("1" == requestData["ZPOI"])) POI else STATION
                val stationNr: Int = requestData["ZID"]?.toIntOrNull() ?: 0
                destination = Location(destTitle, locType, stationNumber = stationNr, isToRefine = true)
            } else if ("1" == requestData["ZKOORD"] && destX != null && destY != null && !AppSettings.instance.getBoolean("DB_MT_FEATURED", false)) {
                val title = requestData["ZNAME"] ?: StringUtils.formatCoordinates(activityContext, GeoPoint(destY, destX))
                destination = Location(title, COORD, geoPoint = GeoPoint(destY, destX))
            }
        } else {
            destination = dest
        }
        if (dep == null) {
            val depTitle = requestData["S"]
            val depX = requestData["SX"]?.toIntOrNull()
            val depY = requestData["SY"]?.toIntOrNull()
            if (depTitle != null) {
                val locType = if (("1" == requestData["SADR"])) ADDRESS else if (("1" == requestData["SPOI"])) POI else STATION
                val stationNr: Int = requestData["SID"]?.toIntOrNull() ?: 0
                departure = Location(depTitle, locType, stationNumber = stationNr, isToRefine = true)
            } else if ("1" == requestData["SKOORD"] && depX != null && depY != null && !AppSettings.instance.getBoolean("DB_MT_FEATURED", false)) {
                val title = requestData["SNAME"] ?: StringUtils.formatCoordinates(activityContext, GeoPoint(depY, depX))
                departure = Location(title, COORD, geoPoint = GeoPoint(depY, depX))
            }
            // With no usable start parameters and DB_MT_FEATURED off, the search starts from the
            // current position. That location type later selects configuration mode 100.
            if (departure == null && !AppSettings.instance.getBoolean("DB_MT_FEATURED", false)) {
                departure = Location(activityContext.getString(R.string.haf_current_position), CURRENTPOS)
            }
        } else {
            departure = dep
        }
        if (vias == null) {
            // With maxVias of 0 no via array is created and no via parameter is read.
            if (AppSettings.instance.maxVias > 0) {
                via = arrayOfNulls(AppSettings.instance.maxVias)
                // check vias
                val viaTitle = requestData["V"]
                // A single "V" fills only the first slot. Otherwise V1, V2, … are read in order
                // until one is missing or every slot is used; for example, with maxVias 2, V3 is
                // ignored, and a gap at V2 drops every later via.
                if (viaTitle != null) {
                    val viaLocation = Location(viaTitle, UNDEFINED, isToRefine = true)
                    via[0] = viaLocation
                } else if (requestData["V1"] != null) {
                    var i = 1
                    var title = requestData["V$i"]
                    while (title != null && i <= via.size) {
                        via[i - 1] = Location(title, UNDEFINED, isToRefine = true)
                        ++i
                        title = requestData["V$i"]
                    }
                }
            }
        } else {
            via = vias
        }
        var productClasses: String? = null
        val productFlagsParam = requestData[productParamName]?.toIntOrNull()
        if (productFlagsParam != null) {
            var productFlags: Int = productFlagsParam
            // product flags as 14 binary digits, lowest bit first
            val sb = StringBuilder()
            // Only the lowest 14 bits are used. For example, 5 yields "10100000000000", because
            // bits 0 and 2 are set.
            for (i in 0..13) {
                sb.append(productFlags and 1)
                productFlags /= 2
            }
            productClasses = sb.toString()
        }
        var withBike = false
        var directConnections = false
        var handicapped = false
        var lowPrice = false
        val journeyFlags = requestData[KEY_JOURNEYOPTIONS]?.toIntOrNull()
        if (journeyFlags != null) {
            val flags: Int = journeyFlags
            // Bit values: 1 direct connections, 2 bicycle, 4 wheelchair, 8 low cost. For example,
            // 6 enables bicycle and wheelchair.
            withBike = flags and 2 != 0
            directConnections = flags and 1 != 0
            handicapped = flags and 4 != 0
            lowPrice = flags and 8 != 0
        }
        // -1 marks "not given", so the option is only set when the parameter parses; a parameter
        // of -1 is treated the same as none.
        var minChangeTime = -1
        val minChangeTimeParam = requestData[KEY_MINCHANGETIME]?.toIntOrNull()
        if (minChangeTimeParam != null) {
            minChangeTime = minChangeTimeParam
        }
        val start = parseDateTime(requestData)
        // A departure search unless timeSel is exactly "arrive"; an empty timeSel is stored as
        // null and so also means departure.
        val isDeparture = if (requestData.containsKey(KEY_TIMESEL)) {
            "arrive" != requestData[KEY_TIMESEL]
        } else {
            true
        }
        var fastMode = 0
        // Mode 1 reverses the search and mode 2 enables fast mode. A missing or unparseable mode
        // is 0 and enables neither.
        if (requestData.containsKey(KEY_MODE)) fastMode = try {
            Integer.parseInt(requestData[KEY_MODE])
        } catch (e: Exception) {
            0
        }
        // Searching immediately needs the "start" key, even with an empty value, plus both a start
        // and a destination after the fallbacks above.
        val startValid = (requestData.containsKey(KEY_START) && destination != null && departure != null)

        // persist the selected connection group
        if (requestData.containsKey(KEY_CLUSTER)) {
            val used = requestData[KEY_CLUSTER]
            val appSettings = AppSettings.instance
            // The cluster is stored only if connection groups are shown as tabs and persisting the
            // selected group is enabled. The selected group id is then also saved when the
            // preference asks for it.
            if (appSettings.connectionGroupMode != 1 && appSettings.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false)) {
                val preferences = AppPreferences.getInstance()
                preferences.selectedGroup = used
                if (preferences.connectionGroupsPersistSelectedGroup) {
                    preferences.appSettings.putString("selectedGroupId", used)
                }
            }
        }
        val cnr = ConnectionRequest(departure, destination, start)
        cnr.isDeparture = isDeparture
        // Clears every via slot first, so slots not covered by the via array stay empty.
        for (i in 0 until AppSettings.instance.maxVias) {
            cnr.vias[i] = null
        }
        if (via != null) {
            for (i in via.indices) {
                cnr.vias[i] = via[i]
            }
        }
        // A null product string is passed when no product flags parameter parses.
        cnr.setProducts(productClasses)
        if (minChangeTime != -1) {
            cnr.setOption("minChangeTime", minChangeTime, false)
        }
        cnr.setOption("bicycleCarriage", withBike, false)
        cnr.setOption("directConnection", directConnections, false)
        cnr.setOption("wheelchair", handicapped, false)
        cnr.setOption("lowCost", lowPrice, false)
        cnr.isFastMode = (fastMode == 2)
        val builder = PlannerHost.Builder()
        builder.request = cnr
        builder.options.setSearchImmediately(startValid)
        builder.options.setReverse(fastMode == 1)
        // With no departure, or with the current position as departure, mode 100 is set.
        // Otherwise a missing destination sets mode 200. If both are present the mode stays
        // unchanged.
        if (departure == null || departure.type == CURRENTPOS) {
            builder.setConfigurationMode(100)
        } else if (destination == null) {
            builder.setConfigurationMode(200)
        }
        // The planner is shown replacing the current page, for both immediate and non-immediate
        // searches.
        builder.showReplacing(navigator, true)
    }

    /**
     * A locationId opens the map with that station selected. Without one, X and Y centre the map,
     * and missing or invalid coordinates fall back to openMap with nothing given.
     */
    fun handleLocationRequest(requestData: HashMap<String, String?>): Boolean {
        val id = requestData[KEY_LOCATIONID]
        if (id != null) {
            if (progressDialog != null) progressDialog!!.cancel()
            // Builds the station location off the UI thread. It then dismisses the progress dialog
            // and opens the map on the UI thread.
            val thread = Thread {
                val location = Location(id, STATION, remoteId = id)
                runOnUiThreadAndWait {
                    progressDialog?.dismiss()
                    openMap(null, location)
                }
            }
            val builder: AlertDialog.Builder = AlertDialog.Builder(activityContext)
            builder.setView(R.layout.haf_view_progress_indeterminate)
            builder.setCancelable(true)
            // Cancelling the dialog interrupts the lookup thread.
            builder.setOnCancelListener { thread.interrupt() }
            // The dialog is stored before the thread starts, so the thread's dismiss finds it.
            progressDialog = builder.show()
            thread.start()
            return true
        }
        // buildBoundsFromParams throws NullPointerException for a missing X or Y and
        // NumberFormatException for a non-integer; both give null bounds.
        val bounds = try {
            buildBoundsFromParams(requestData)
        } catch (ne: NullPointerException) {
            null
        } catch (ne: NumberFormatException) {
            null
        }
        return openMap(bounds, null)
    }

    /**
     * Reads the board station from "input", with "inputID" as station number (0 if missing or
     * invalid); it returns null without "input". Subclasses may override it.
     */
    open fun parseInputLocation(requestData: Map<String, String?>): Location? {
        var departure: Location? = null
        val input = requestData[KEY_INPUT]
        if (input != null) {
            departure = Location(input, STATION, stationNumber = requestData[KEY_INPUTID]?.toIntOrNull() ?: 0, isToRefine = true)
        }
        return departure
    }

    open fun openDepartureBoard(requestData: HashMap<String, String?>) {
        val station = parseInputLocation(requestData)
        var start = parseDateTime(requestData)

        // board type "arr" opens an arrival board, any other value a departure board
        var departure = true
        if (requestData.containsKey(KEY_BOARD_TYPE) && "arr" == requestData[KEY_BOARD_TYPE]) {
            // An arrival board always gets a time, a default-constructed one if no date or time
            // was given. A departure board may keep a null start.
            if (start == null) {
                start = TalnolorDateTime()
            }
            departure = false
        }
        // The COMBINED_CONN_DEPARTURE_ENABLED setting chooses which page is made current before
        // the board opens.
        val shortDepartureTable: DefaultStackNavigationAction = when (AppSettings.instance.getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false)) {
            true -> CombinedConnectionDeparture
            else -> StationTable
        }
        navigator.setCurrentPage(shortDepartureTable)
        // Throws if no callback result is registered.
        val search = ServiceRegistry.callbackResult!!.createStationTableLauncher(activity, navigator)
        // The board searches immediately when "start" is present together with "input" or
        // "stationId". stationId only affects this flag; the station itself comes from
        // parseInputLocation.
        val hasStationAndActionParam = requestData.containsKey(KEY_START) && (requestData.containsKey(KEY_INPUT) || requestData.containsKey(KEY_STATIONID))
        val requestOptions = RequestOptions(station, start, departure)
        search.show(requestOptions, hasStationAndActionParam, false, false)
    }

    /**
     * Returns true only when ticketing feature 3 is enabled and a connector is created.
     * "ticketList" opens the list screen; any other segment opens the tickets screen with the
     * TICKETS_SHOW_SCREEN setting, default 1.
     */
    fun openTickets(pathSegment: String?): Boolean {
        return if (ServiceLocator.isTicketingFeatureEnabled(3)) {
            val connector = ServiceLocator.createTicketingConnector(TicketEosConnector::class.java) as TicketEosConnector?
            if (connector != null) {
                navigator.setCurrentPage(TicketShop)
                if ("ticketList" == pathSegment) {
                    connector.showTicketListScreen(activity, false)
                } else {
                    val showTicketsAttribute = AppSettings.instance.getInt("TICKETS_SHOW_SCREEN", 1)
                    connector.showTicketsScreen(activity, showTicketsAttribute)
                }
                return true
            }
            false
        } else {
            false
        }
    }

    /**
     * Bounds take precedence over a selected location in both branches. With MAP_PLANNER on, the
     * planner's map configuration is used; otherwise the mobility map navigation action is used.
     */
    fun openMap(bounds: ZoomPositionBuilder?, selected: Location?): Boolean {
        if (AppSettings.instance.getBoolean("MAP_PLANNER", false)) {
            val configuration = PlannerConfiguration()
            if (bounds != null) {
                configuration.zoomBuilder = bounds
            } else if (selected != null) {
                configuration.location = selected
                configuration.locationSelected = true
            }
            PlannerHost.Builder(configuration).show(navigator)
            return true
        }
        val mapAction = NavigationActionProvider.getAction("mobilitymap")
        // Without a registered "mobilitymap" action a long toast is shown and false is returned,
        // so the caller knows nothing opened.
        if (mapAction == null) {
            UiUtils.showToast(activityContext, R.string.haf_interapp_map_no_map, Toast.LENGTH_LONG)
            return false
        }
        fun getModel(): MapViewModel {
            // The model is obtained for default mobility-map arguments with this activity as
            // owner, so the settings below apply to the model the map screen uses.
            val arguments = MapScreen.MapScreenFactory.buildDefaultArguments("mobilitymap", null, 30)
            return MapViewModel.forBundle(activity, activity, arguments)
        }
        val m = getModel()
        if (bounds != null) {
            m.zoomToBuilder(bounds)
        } else if (selected != null) {
            m.select(selected, true, true)
        } else {
            // With neither bounds nor a location, any earlier selection is cleared and the map
            // zooms to the current position.
            m.clearSelection()
            m.zoomToBuilder(ZoomPositionBuilder().setZoomCurrentPosition(true))
        }
        // Makes the map the current page and then pushes it onto the navigator.
        navigator.setCurrentPage(MobilityMap.INSTANCE)
        navigator.pushPage(MobilityMap.INSTANCE)
        return true
    }

    companion object {
        /**
         * Location type codes passed to Location.
         */
        private const val UNDEFINED = 0
        private const val STATION = 1
        private const val ADDRESS = 2
        private const val POI = 3
        private const val COORD = 4
        private const val CURRENTPOS = 98

        /**
         * Query parameter names read by the handlers.
         */
        private const val KEY_CONTEXT = "ctx"
        private const val KEY_STORAGEID = "storageId"
        private const val KEY_JOURNEYOPTIONS = "journeyOptions"
        private const val KEY_MINCHANGETIME = "minChangeTime"
        private const val KEY_TIMESEL = "timeSel"
        private const val KEY_MODE = "mode"
        private const val KEY_START = "start"
        private const val KEY_CLUSTER = "cluster"
        private const val KEY_LOCATIONID = "locationId"
        private const val KEY_INPUT = "input"
        private const val KEY_INPUTID = "inputID"
        private const val KEY_STATIONID = "stationId"
        private const val KEY_BOARD_TYPE = "boardType"
        private const val KEY_DATE = "date"
        private const val KEY_TIME = "time"

        @JvmStatic
        fun buildBoundsFromParams(requestData: HashMap<String, String?>): ZoomPositionBuilder {
            return ZoomPositionBuilder().setBoundsValue(GeoPoint(Integer.parseInt(Objects.requireNonNull(requestData["Y"])), Integer.parseInt(Objects.requireNonNull(requestData["X"]))))
        }

        @JvmStatic
        fun parseDateTime(requestData: HashMap<String, String?>): TalnolorDateTime? {
            val hasDateParams = requestData.containsKey(KEY_DATE) || requestData.containsKey(KEY_TIME)
            var start: TalnolorDateTime? = null
            if (hasDateParams) {
                start = TalnolorDateTime()
                if (requestData.containsKey(KEY_DATE)) {
                    // Date format is day.month.year, split on dots. A two-digit year is moved into
                    // the 2000s, so "5.3.24" sets year 2024, month 3 and day 5. If any of the
                    // three parts fails to parse, the date is left unchanged.
                    val date = requestData[KEY_DATE]?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }.orEmpty()
                    val day = date.getOrNull(0)?.toIntOrNull()
                    val month = date.getOrNull(1)?.toIntOrNull()
                    var year = date.getOrNull(2)?.toIntOrNull()
                    if (day != null && month != null && year != null) {
                        if (year < 100) {
                            year += 2000
                        }
                        start.setField(Calendar.YEAR, year)
                        start.setField(Calendar.MONTH, month)
                        start.setField(Calendar.DAY_OF_MONTH, day)
                    }
                }
                if (requestData.containsKey(KEY_TIME)) {
                    // Time format is hour:minute, so "14:30" sets hour 14 and minute 30. If either
                    // part fails to parse, the time is left unchanged.
                    val time = requestData[KEY_TIME]?.split("\\:".toRegex())?.dropLastWhile { it.isEmpty() }.orEmpty()
                    val hour = time.getOrNull(0)?.toIntOrNull()
                    val minute = time.getOrNull(1)?.toIntOrNull()
                    if (hour != null && minute != null) {
                        start.setField(Calendar.HOUR_OF_DAY, hour)
                        start.setField(Calendar.MINUTE, minute)
                    }
                }
            }
            return start
        }

        @JvmStatic
        fun getQueryParams(uri: Uri): HashMap<String, String?> {
            val map = HashMap<String, String?>()
            val names = uri.getQueryParameterNames()
            for (name in names) {
                val value = uri.getQueryParameter(name)
                // Empty values are stored as null. The key stays present, so containsKey checks
                // such as those for "start" still see it.
                if (TextUtils.isEmpty(value)) {
                    map[name] = null
                } else {
                    map[name] = value
                }
            }
            return map
        }
    }

    init {
        activityContext = activity
    }
}
