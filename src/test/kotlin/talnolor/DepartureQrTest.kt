package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import de.talnolor.app.menu.navigationactions.DepartureQR
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.qrscanner.QrScannerActivity
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Departure board by QR code: the started app's drawer entry (DepartureQR) asks for the camera permission
 * and, granted, starts the QR scanner by its action; the manifest gives that action to the scanner's stand-in
 * (stubs/android, QrScannerActivity), which has no camera: its cancelled scan leaves the app where it was, and the
 * code of a stop that the test hands it (a departure board link) opens the departure board page with the result
 * screen of that stop, which loads its departures from the stand-in server. The request's callback runs on its own
 * thread (CurrentLocationResolver): each board's request is kept in the history, two codes scanned one after the other
 * and a board then searched from the drawer's Timetable, with nothing thrown on any thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class DepartureQrTest {
    @get:Rule val anyThread = ThrownOnAnyThread()

    @Test
    fun aScannedStopCodeOpensItsDepartureBoard() {
        History.resetRepositories()
        val app = startApp()
        val startPage = app.getNavigationBase()!!.currentPage

        /** The drawer's entry, the camera granted when asked; the scanner the app starts answers the app. */
        fun scan() {
            val asked = shadowOf(app).lastRequestedPermission
            openFromDrawer(app, DepartureQR)
            settle { shadowOf(app).lastRequestedPermission !== asked || shadowOf(app).peekNextStartedActivityForResult() != null }
            shadowOf(app).lastRequestedPermission?.takeIf { it !== asked }?.let { request ->
                assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
                shadowOf(app.application).grantPermissions(Manifest.permission.CAMERA)
                app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            settle { shadowOf(app).peekNextStartedActivityForResult() != null }
            val started = shadowOf(app).nextStartedActivityForResult
            assertEquals(QrScannerActivity::class.java.name,
                app.packageManager.resolveActivity(started.intent, 0)!!.activityInfo.name)
            val scanner = Robolectric.buildActivity(QrScannerActivity::class.java, Intent(started.intent)).setup().get()
            shadowOf(app).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            settle { true }
        }

        // no camera: the scan is cancelled and the app stays on its page
        scan()
        assertEquals(startPage, app.getNavigationBase()!!.currentPage)

        // the code of a stop sign that a test hands the scanner: a departure board link of Rathaus at 08:00
        QrScannerActivity.handCodeForTest(
            "https://127.0.0.1/?context=SQ&ulVersion=1&stationId=A%3D1%40O%3DRathaus%40L%3D102%40&time=08:00&start=1")
        scan()
        /** The stops of the boards' requests kept in the history. */
        fun requested() = History.getStationTableRequestHistory().items.map { it.data.start?.name }.toSet()
        /** The first two departures of the board shown of [stop], once its request's finish has kept it in the history. */
        fun board(stop: String): List<String> {
            var board: StationTable? = null
            settle {
                val screen = app.supportFragmentManager.fragments.filterIsInstance<StationTableResultScreen>().singleOrNull()
                board = screen?.let { StationTableViewModel.ScopeHelper.obtain(app, it).journeyModeSource.value?.stationTableLive?.value }
                board?.entries?.firstOrNull()?.referenceStop?.location?.name == stop && stop in requested()
            }
            assertEquals(StationTableAction, app.getNavigationBase()!!.currentPage)
            assertTrue("$stop kept in the history: ${requested()}", stop in requested())
            return board!!.entries.take(2).map { "${it.name} ${it.destination} ${it.referenceStop.departureTime}" }
        }
        // Tram 1 reaches Rathaus 5 minutes after leaving Hauptbahnhof (every 10 min from 05:00), Bus 20 6 minutes after
        // Lindenallee (every 15 min from 05:30): the board of the scanned stop from the stand-in server
        assertEquals(listOf("Tram 1 Nordbad 805", "Bus 20 Zoo 806"), board("Rathaus"))

        // the next stop's code: Bus 20 reaches Schillerplatz 3 minutes after Lindenallee, Bus 35 7 after Westend (every 20
        // min from 06:00)
        QrScannerActivity.handCodeForTest(
            "https://127.0.0.1/?context=SQ&ulVersion=1&stationId=A%3D1%40O%3DSchillerplatz%40L%3D107%40&time=08:00&start=1")
        scan()
        assertEquals(listOf("Bus 20 Zoo 803", "Bus 35 Ostkreuz 807"), board("Schillerplatz"))

        // the drawer's Timetable opened again: Westend picked and searched for 08:00 by finger (Bus 35 from there)
        openFromDrawer(app, StationTableAction)
        pick(app, R.id.input_station, "Westend")
        pickTime(app, 8, 0)
        touchShown(app, app.findViewById(R.id.button_search_default))
        assertEquals(listOf("Bus 35 Ostkreuz 800"), board("Westend").take(1))
        assertEquals(emptyList<Throwable>(), anyThread.thrown)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
