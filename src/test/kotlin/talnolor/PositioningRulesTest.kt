package talnolor

import android.Manifest
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.GeoPoint
import de.talnolor.positioning.AndroidGeoPositioning
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.positioning.request.RecentFixConstraint
import de.talnolor.spf.R
import de.talnolor.utils.CurrentPositionResolver
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * The rules the current position and the location search rest on: which fix the device's location service
 * (AndroidLocationService, Android's LocationManager) delivers and what it reports when it has none, the reverse
 * lookup's answer when the server finds nothing or fails, the location search's current-position row without
 * permission, and the word-prefix match of the history suggestions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class PositioningRulesTest {
    /**
     * JUnit builds a new instance for each test method, so these lists start empty in every test.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(LocationManager::class.java)
    private val found = ArrayList<GeoPositioning>()
    private val errors = ArrayList<ILocationServiceListener.ErrorType>()
    /**
     * Timeouts are not recorded, so the assertions see only delivered fixes and errors.
     */
    private val listener = object : ILocationServiceListener {
        override fun onLocationFound(location: GeoPositioning) { found.add(location) }
        override fun onError(error: ILocationServiceListener.ErrorType) { errors.add(error) }
        override fun onTimeout() {}
    }

    /**
     * The fix's time is now minus ageMillis, so 60_000 gives a fix one minute old. Longitude and
     * accuracy are the same for every fix, so tests can tell fixes apart by latitude alone.
     */
    private fun fix(provider: String, ageMillis: Long, lat: Double = 52.524) = android.location.Location(provider).apply {
        latitude = lat; longitude = 13.387; accuracy = 20f; time = System.currentTimeMillis() - ageMillis
    }

    private fun grant() = shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Builds a request for the shared listener, adds the constraint if one is given, and hands the
     * request to a new service.
     */
    private fun request(constraint: LocationServiceRequest.Constraint? = null) {
        val request = LocationServiceRequest(listener).setTimeout(10000)
        constraint?.let { request.addConstraint(it) }
        AndroidLocationService(context).requestLocation(request)
        // Runs the work the service posted to the main looper, so its callbacks have landed in
        // found and errors before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The last known fix is one minute old and has latitude 52.0, so the expected latitude 52.524
     * can only come from the fresh fix.
     */
    @Test fun aStaleFixIsPassedOverAndTheNextFreshOneTaken() {
        grant()
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 60_000, 52.0))
        request(RecentFixConstraint.INSTANCE)
        // Nothing is delivered: the stale fix failed RecentFixConstraint and the request is still
        // listening.
        assertTrue(found.isEmpty())

        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one fix arrived, and it is the simulated fresh one.
        assertEquals(listOf(52.524), found.map { it.latitudeDouble })
    }

    /**
     * Both fixes are fresh, so the choice between them rests on the provider alone.
     */
    @Test fun theLastGpsFixWinsOverTheNetworkFix() {
        grant()
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 0, 52.1))
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 0, 52.2))
        var last: GeoPositioning? = null
        AndroidLocationService(context).getLastLocation { last = it }
        // The assertion comes right after the call without idling the looper, so the callback must
        // already have run.
        assertEquals(LocationManager.GPS_PROVIDER, (last as AndroidGeoPositioning).provider)
    }

    /**
     * Both permissions are denied, so exactly one PERMISSION_DENIED is expected and no fix.
     */
    @Test fun withoutPermissionTheRequestReportsPermissionDenied() {
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        request()
        assertEquals(listOf(ILocationServiceListener.ErrorType.PERMISSION_DENIED), errors)
    }

    /**
     * No last known fix is set and both providers are off, so only ERR_NO_PROVIDER can be
     * reported.
     */
    @Test fun withNoFixAndNoProviderEnabledTheRequestReportsNoProvider() {
        grant()
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        request()
        assertEquals(listOf(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER), errors)
    }

    /**
     * The cancel comes before the looper runs, so any registration the service posted must not
     * survive it.
     */
    @Test fun aRequestCancelledBeforeTheMainLooperRunsLeavesNoListenerRegistered() {
        grant()
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val service = AndroidLocationService(context)
        val request = LocationServiceRequest(listener).setTimeout(10000)
        service.requestLocation(request)
        service.cancelRequest(request)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), shadowOf(manager).locationUpdateListeners)
    }

    @Test fun aReverseLookupThatFindsNothingOrFailsGivesThePointItself() {
        val app = startApp()
        // no stop within the server's 5 km of a point in the countryside
        val far = AndroidGeoPositioning(fix(LocationManager.GPS_PROVIDER, 0, 53.0))
        val nothing = CurrentPositionResolver.resolveLocation(app, far)!!
        assertEquals(GeoPoint(53.0, 13.387), nothing.geoPoint)
        assertTrue(nothing.isToRefine)

        // the server gone: the point near Rathaus is not turned into the stop
        server?.stop(); server = null
        // This fix lies at the default latitude 52.524. With no server, the lookup fails and the
        // result is again the bare point. Setting server to null makes the AfterClass stop skip
        // it.
        val failed = CurrentPositionResolver.resolveLocation(app, AndroidGeoPositioning(fix(LocationManager.GPS_PROVIDER, 0)))!!
        assertEquals(GeoPoint(52.524, 13.387), failed.geoPoint)
        assertTrue(failed.isToRefine)
    }

    @Test fun withoutPermissionTheCurrentPositionRowAsksForItAndTheSearchStaysOpen() {
        val app = startApp()
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        touchShown(app, app.findViewById<View>(R.id.input_start)!!)
        // Waits until the search fragment has replaced the start screen and has a root view.
        settle(150) { (app.getNavigationBase()?.currentView as? LocationSearchFragment)?.rootView != null }
        val list = (app.getNavigationBase()!!.currentView as LocationSearchFragment).rootView!!
            .findViewById<RecyclerView>(R.id.list_location_results)!!
        settle { texts(list).contains("Current position") }
        // Touches the first laid-out row whose texts include the label.
        touch(app, (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Current position") })

        val asked = context.getString(R.string.haf_permission_location_snackbar)
        settle { texts(app.window.decorView).contains(asked) }
        assertTrue(texts(app.window.decorView).contains(asked))
        // The permission snackbar is shown, and the search fragment is still the current view.
        assertTrue(app.getNavigationBase()!!.currentView is LocationSearchFragment)
    }

    @Test fun historySuggestionsMatchTheTypedWordsAsPrefixesOfTheNamesWords() {
        assertTrue(LocationSearchTimer.allPrefixesMatch("markt", "Marktplatz"))
        // The typed words may come in any order: "haupt" starts "Hauptstraße" and "bahn" starts
        // "Bahnhof". "markt" against "Marktplatz" shows that case is ignored.
        assertTrue(LocationSearchTimer.allPrefixesMatch("haupt bahn", "Bahnhof Hauptstraße"))
        // "platz" lies inside the only word but does not begin it.
        assertFalse(LocationSearchTimer.allPrefixesMatch("platz", "Marktplatz"))
        // the letters of "Rat" are all in "Theater", but no word of it starts with them
        assertFalse(LocationSearchTimer.allPrefixesMatch("Rat", "Theater"))
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
