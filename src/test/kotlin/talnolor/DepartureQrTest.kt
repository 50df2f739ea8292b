package talnolor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import de.talnolor.app.menu.navigationactions.DepartureQR
import de.talnolor.main.TalnolorApp
import de.talnolor.app.menu.navigationactions.StationTable as StationTableAction
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Departure board by QR code (job 25): the started app's menu entry (DepartureQR) asks for the camera permission and,
 * granted, starts the QR scanner; the scanned code of a stop (a departure board link) opens the departure board page
 * with the result screen of that stop, which loads its departures from the stand-in server. The camera itself (the
 * scanner activity, CameraInputFragment's preview) is a device and not run here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class DepartureQrTest {
    @Test
    fun aScannedStopCodeOpensItsDepartureBoard() {
        val app = startApp()

        // the menu entry asks for the camera; granted, the app starts its QR scanner
        DepartureQR.execute(app, app.getNavigationBase()!!)
        settle { shadowOf(app).lastRequestedPermission != null }
        val request = shadowOf(app).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(app.application).grantPermissions(Manifest.permission.CAMERA)
        app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle { shadowOf(app).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(app).nextStartedActivityForResult
        assertEquals("de.talnolor.actions.QRCODE", scan.intent.action)

        // no camera here: the scanner's answer is the code of a stop sign (a departure board link of Rathaus at 08:00)
        shadowOf(app).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("de.talnolor.extras.QR_CODE",
            "https://127.0.0.1/?context=SQ&ulVersion=1&stationId=A%3D1%40O%3DRathaus%40L%3D102%40&time=08:00&start=1"))
        var board: StationTable? = null
        settle {
            val screen = app.supportFragmentManager.fragments.filterIsInstance<StationTableResultScreen>().singleOrNull()
            board = screen?.let { StationTableViewModel.ScopeHelper.obtain(app, it).journeyModeSource.value?.stationTableLive?.value }
            board != null
        }
        assertEquals(StationTableAction, app.getNavigationBase()!!.currentPage)
        // Tram 1 reaches Rathaus 5 minutes after leaving Hauptbahnhof (every 10 min from 05:00), Bus 20 6 minutes after
        // Lindenallee (every 15 min from 05:30): the board of the scanned stop from the stand-in server
        assertEquals(listOf("Tram 1 Nordbad 805", "Bus 20 Zoo 806"),
            board!!.entries.take(2).map { "${it.name} ${it.destination} ${it.referenceStop.departureTime}" })
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
