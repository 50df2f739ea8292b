package de.talnolor.data.history

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.utils.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import talnolor.AppSettings
import talnolor.FavoriteLocationViewModel
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset

/**
 * The rules of the location history and the take-me-there entries: one entry a stop, the last used first, favourites
 * before the rest, the history cut to MAX_HISTORY (favourites kept), take-me-there entries in the order they were made
 * and no more than TAKEMETHERE_MAX_ITEM_COUNT of them, no second favourite of one place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class HistoryRulesTest {
    private var millis = 1_000_000L

    /** The clock one second later, so each use has its own time. */
    private fun tick() { millis += 1000; DateTimeUtils.setClock(Clock.fixed(Instant.ofEpochMilli(millis), ZoneOffset.UTC)) }

    private fun stop(name: String, id: Int) =
        Location(name = name, type = 1, geoPoint = GeoPoint(48137000 + id, 11575000), remoteId = "A=1@L=$id@")

    private fun names(repository: HistoryRepository<SmartLocation>) = repository.items.map { it.data.title ?: it.data.location.name }

    /** Saves [place] as a take-me-there entry through the editor's view model; null when saved, else the editor's message. */
    private fun saveTakeMeThere(original: SmartLocationCandidate, place: Location?, alias: String): String? {
        tick()
        val editor = FavoriteLocationViewModel(original, true)
        place?.let { editor.setMainLocation(it) }
        editor.setAlias(alias)
        var saved = false
        editor.saveEventsSource.observeForever { saved = true }
        editor.createFavorite()
        return if (saved) null else editor.messages.value?.payload?.toString() ?: "refused"
    }

    /** Each case starts with an empty location history (the repositories are kept in statics). */
    @Before
    fun emptyHistory() { History.resetRepositories(); History.getLocationHistoryRepository().deleteAll() }

    @After
    fun resetClock() = DateTimeUtils.setSystemClock()

    @Test
    fun aStopUsedAgainIsOneEntryAtTheTopAndFavouritesComeFirst() {
        val markt = stop("Marktplatz", 1001)
        val schiller = stop("Schillerplatz", 1002)
        tick(); History.add(markt)
        tick(); History.add(schiller)
        tick(); History.add(markt)
        assertEquals(listOf("Marktplatz", "Schillerplatz"), names(History.getLocationHistory()))

        tick(); History.markAsFavorite(schiller, true)
        tick(); History.add(markt)
        assertEquals(listOf("Schillerplatz", "Marktplatz"), names(History.getLocationHistory()))
        // unmarking a stop that was never used changes nothing
        assertFalse(History.markAsFavorite(stop("Zoo", 1003), false))
        assertNull(History.getLocationHistoryRepository().getItem(stop("Zoo", 1003)))
    }

    @Test
    fun aStopOfAMainMastUnstarredIsNoLongerAFavourite() {
        // a platform as the server's parser gives it: with its main mast, under which the history keeps it
        val platform = stop("Hauptbahnhof Steig A", 1011).copy(mainMast = stop("Hauptbahnhof", 1010))
        tick(); History.markAsFavorite(platform, true)
        assertTrue(History.isFavorite(platform))
        tick(); History.markAsFavorite(platform, false)
        assertFalse("the unstarred platform is still a favourite", History.isFavorite(platform))
    }

    @Test
    fun theHistoryIsCutToItsLimitKeepingTheFavouritesAndTheLastUsed() {
        AppSettings.instance.properties.properties.setProperty("MAX_HISTORY", "2")
        History.resetRepositories()
        val stops = listOf("Marktplatz", "Schillerplatz", "Zoo", "Rathaus").mapIndexed { i, name -> stop(name, 1001 + i) }
        for (s in stops) { tick(); History.add(s) }
        History.markAsFavorite(stops[0], true)
        shadowOf(HistoryStorageThread.handler.looper).idle() // stored
        // the next start reads the stored history with the limit
        History.resetRepositories()
        assertEquals(listOf("Marktplatz", "Rathaus", "Zoo"), names(History.getLocationHistory()))
        AppSettings.instance.properties.properties.remove("MAX_HISTORY")
        History.resetRepositories()
    }

    @Test
    fun takeMeThereEntriesKeepTheirOrderAndTheirLimit() {
        AppSettings.instance.properties.properties.setProperty("TAKEMETHERE_MAX_ITEM_COUNT", "2")
        assertNull(saveTakeMeThere(SmartLocationCandidate.empty, stop("Universität", 1005), "Uni"))
        assertNull(saveTakeMeThere(SmartLocationCandidate.empty, stop("Westend", 1006), "Home"))
        assertEquals(listOf("Uni", "Home"), names(History.getQuickAccessLocationHistory()))

        // an edited entry keeps its place, also when the list is full
        val uni = History.getQuickAccessLocationHistory().items.first().data
        assertNull(saveTakeMeThere(uni, null, "Campus"))
        assertEquals(listOf("Campus", "Home"), names(History.getQuickAccessLocationHistory()))

        // a third entry is refused, as is a second favourite of a place that is one already
        assertNotNull(saveTakeMeThere(SmartLocationCandidate.empty, stop("Zoo", 1003), "Zoo"))
        AppSettings.instance.properties.properties.setProperty("TAKEMETHERE_MAX_ITEM_COUNT", "5")
        assertNotNull(saveTakeMeThere(SmartLocationCandidate.empty, stop("Westend", 1006), "Work"))
        assertEquals(listOf("Campus", "Home"), names(History.getQuickAccessLocationHistory()))
        AppSettings.instance.properties.properties.remove("TAKEMETHERE_MAX_ITEM_COUNT")
    }
}
