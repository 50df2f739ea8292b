package de.talnolor.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer
import talnolor.LocationSearchFragment
import talnolor.StandIn
import talnolor.settle
import talnolor.texts
import talnolor.touch

/**
 * The stop picker for other apps (StationFinder): another app's ACTION_GET_STOP intent, resolved by the manifest,
 * opens the location search with the hint it asks for (StationFinderTask); the stop typed and picked there comes
 * back to the caller as RESULT_OK with its name, id and coordinates, a search left by back with nothing typed as
 * RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class StationFinderTest {

    /** The activity the manifest gives another app's intent to, started with it, once its location search shows. */
    private fun picker(): Pair<StationFinder, LocationSearchFragment> {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val intent = Intent("de.talnolor.android.ACTION_GET_STOP").putExtra("showhint", "Your stop")
        assertEquals(StationFinder::class.java.name, application.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val finder = Robolectric.buildActivity(StationFinder::class.java, intent).setup().visible().get()
        settle { finder.supportFragmentManager.fragments.filterIsInstance<LocationSearchFragment>().singleOrNull()?.inputEditText?.isShown == true }
        val search = finder.supportFragmentManager.fragments.filterIsInstance<LocationSearchFragment>().single()
        assertEquals("Your stop", search.inputEditText!!.hint.toString())
        return finder to search
    }

    @Test
    fun aStopPickedComesBackToTheCallerAndBackCancels() {
        val (finder, search) = picker()
        search.inputEditText!!.setText("Rathaus")
        val matches = search.rootView!!.findViewById<RecyclerView>(de.talnolor.spf.R.id.list_location_results)
        settle { texts(matches).isNotEmpty() }
        touch(finder, matches.getChildAt(0))
        settle { finder.isFinishing }
        val result = shadowOf(finder).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(finder).resultCode)
        // Rathaus of the stand-in's timetable: its name, its key and its coordinates (E6)
        assertEquals("Rathaus", result.getStringExtra("station.name"))
        assertEquals("A=1@O=Rathaus@X=13387000@Y=52524000@L=102@", result.getStringExtra("station.id"))
        assertEquals(13387000 to 52524000, result.getIntExtra("station.geo.x", 0) to result.getIntExtra("station.geo.y", 0))

        val (cancelled, _) = picker()
        cancelled.onBackPressedDispatcher.onBackPressed()
        settle { cancelled.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
