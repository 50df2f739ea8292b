package de.talnolor.data.history

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import talnolor.ConnectionRequest
import talnolor.FavoritesScreen
import talnolor.TalnolorDateTime
import talnolor.openFromDrawer
import talnolor.settle
import talnolor.startApp
import talnolor.texts

/**
 * History and favourites (job 7): the app starts from the launcher, a trip search is recorded in the history as
 * ConnectionOverviewViewModel records it (History.add), its start and target appear in the location history that the
 * location pickers list, and the start, marked as favourite, is what the favourites screen (FavoritesScreen, the drawer's
 * entry) lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class HistoryFavoritesTest {

    @Test
    fun searchedLocationsAreInTheHistoryAndAFavouriteIsListedOnTheFavouritesScreen() {
        val app = startApp()

        val markt = Location(name = "Marktplatz", type = 1, geoPoint = GeoPoint(48137000, 11575000), remoteId = "A=1@L=1001@")
        val schiller = Location(name = "Schillerplatz", type = 1, geoPoint = GeoPoint(48140000, 11580000), remoteId = "A=1@L=1002@")
        History.add(ConnectionRequest(markt, schiller, TalnolorDateTime()))

        // the location history the pickers show: both stops of the search, none a favourite yet
        val recent = History.getLocationHistory().items
        assertEquals(setOf("Marktplatz", "Schillerplatz"), recent.map { it.data.location.name }.toSet())
        assertTrue(recent.none { it.isFavorite })

        assertTrue(History.markAsFavorite(markt, true))
        assertTrue(History.isFavorite(markt))

        openFromDrawer(app, Favorites)
        settle { (app.getNavigationBase()!!.currentView as? FavoritesScreen)?.view?.let { texts(it).isNotEmpty() } == true }
        val screen = app.getNavigationBase()!!.currentView as FavoritesScreen

        // the favourites screen lists the favourite stop only
        assertEquals(listOf("Marktplatz"), texts(screen.requireView()).filter { it in setOf("Marktplatz", "Schillerplatz") })
    }
}
