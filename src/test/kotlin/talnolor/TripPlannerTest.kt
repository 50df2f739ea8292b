package talnolor

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.navigation.NavigationService
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.BarGraphProductsView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.ProductLineView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import java.nio.file.Files

/**
 * The trip planner through its screens, against the stand-in server from stubs/hci: from the launcher start, start
 * and target are picked on the location search screen, the time on the date/time button's picker, the search button
 * is pressed; the overview lists the connections as rows, and a tapped row opens its details with the sections, each
 * with its partial search line (an earlier or later ride for its part).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device; the tall screen shows all rows
@Config(application = de.talnolor.AppStart.Host::class, qualifiers = "h1400dp")
class TripPlannerTest {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString().replace('\u00A0', ' ')).filter { it.isNotBlank() && v.isShown && v.height > 0 }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun tripPlannedOnThePlannerScreenListsConnectionsAndOpensTheirSections() {
        server = StandIn.start()
        val context = RuntimeEnvironment.getApplication()
        // the host's part: Android creates the navigation service that the details screen binds to
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        val app = startApp { it.getNavigationBase()?.currentView != null }

        pick(app, R.id.input_start, "Westend")
        pick(app, R.id.input_target, "Universität")
        pickTime(app, 7, 55)
        touchShown(app, app.findViewById<View>(R.id.button_search_default)!!)

        // the overview's rows as shown (each laid out with a height): departure and arrival time, from, changes
        val rows = { app.findViewById<RecyclerView>(R.id.list_connection)?.let { list ->
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ConnectionView>(R.id.haf_connection_view) }
                .filter { it.isShown && it.height > 0 }
        } ?: emptyList() }
        settle(150) { rows().size == 4 }
        // Bus 35 from Westend (every 20 min) to Hauptbahnhof, change to Tram 1 (every 10 min) to Universität; the rows
        // name no first and last stop, since the trains run from the start asked for to its target
        val shown = listOf(R.id.stoptime_departure, R.id.stoptime_arrival, R.id.text_connection_changes)
        assertEquals(
            listOf("8:00 AM 8:20 AM Changes: 1", "8:20 AM 8:40 AM Changes: 1",
                "8:40 AM 9:00 AM Changes: 1", "9:00 AM 9:20 AM Changes: 1"),
            rows().map { row -> shown.joinToString(" ") { row.findViewById<TextView>(it).text } },
        )
        // each row's lines by their categories, in the order ridden
        assertEquals(List(4) { "Bus - Tram" }, rows().map { it.findViewById<TextView>(R.id.text_connection_products).text.toString() })
        // each row's travel infos: the duration, the count of changes and the price
        assertEquals(List(4) { listOf("20 min, 1 change, €2.70") }, rows().map { texts(it.findViewById(R.id.text_connection_travel_infos_non_illustrated)) })
        assertEquals(List(4) { listOf(false, false) }, rows().map { row ->
            listOf(R.id.text_connection_first_stop, R.id.text_connection_last_stop).map { row.findViewById<TextView>(it).isShown } })

        // the date header of a departure search; each row's route diagram: Bus 35 4 min, 6 min to change, Tram 1 10 min
        val list = app.findViewById<RecyclerView>(R.id.list_connection)!!
        val header = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_header_date)?.text?.toString() }
        assertEquals(listOf("Departure"), header.map { it.substringBefore(' ') })
        assertEquals(List(4) { listOf("4+6", "10+0") },
            rows().map { row -> row.findViewById<BarGraphProductsView>(R.id.products).sections.sections.map { "${it.duration}+${it.waitingDuration}" } })

        // later and earlier connections from the buttons below the list, asked for with the server's scroll contexts
        val overview = fragments(app.supportFragmentManager).filterIsInstance<ConnectionOverviewFragment>().single()
        val departures = {
            val group = overview.sortViewModel.selectedGroup.value!!.groupId
            runBlocking { overview.sortViewModel.config.groupRepositories[group]!!.getConnections().first() }.connectionData
                ?.let { data -> (0 until data.connectionCount).map { data.getConnection(it).departureStop.departureTime } }
        }
        // the overview's connection rows (its items of type 9); once [count] are there, both buttons below the list are
        // enabled for a finger
        val connections = { list.adapter!!.let { a -> (0 until a.itemCount).count { a.getItemViewType(it) == 9 } } }
        val answered = { count: Int ->
            settle(150) { connections() == count }
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            settle { !list.isLayoutRequested && list.findViewById<View>(R.id.button_later) != null }
            assertEquals(listOf(count, true, true),
                listOf(connections()) + listOf(R.id.button_earlier, R.id.button_later).map { list.findViewById<View>(it)!!.isEnabled })
        }
        answered(4)
        touch(app, list.findViewById(R.id.button_later)!!)
        answered(8)
        touch(app, list.findViewById(R.id.button_earlier)!!)
        answered(12)
        assertEquals(listOf(640, 700, 720, 740, 800, 820, 840, 900, 920, 940, 1000, 1020), departures())
        list.scrollToPosition(0)
        settle(150) { rows().any { it.findViewById<TextView>(R.id.stoptime_departure).text.toString() == "8:00 AM" } }

        touch(app, rows().first { it.findViewById<TextView>(R.id.stoptime_departure).text.toString() == "8:00 AM" })
        settle(150) { (app.getNavigationBase()?.currentView as? ConnectionDetailsScreen)?.connectionList?.childCount ?: 0 > 0 }
        val sections = (app.getNavigationBase()!!.currentView as ConnectionDetailsScreen).connectionList!!
        // each section: departure time and stop, line and direction, ride time and stops, arrival time and stop
        assertEquals(
            listOf("8:00 AM", "Westend", "Bus 35 → Ostkreuz", "4 min, 1 stop", "8:04 AM", "Hauptbahnhof",
                "8:10 AM", "Hauptbahnhof", "Tram 1 → Nordbad", "10 min, 4 stops", "8:20 AM", "Universität"),
            texts(sections),
        )
        // the quick actions below them, each with its label (live navigation and stored connections are on)
        assertEquals(listOf("Alert", "Export", "Map", "Start navigation", "Save"), texts(app.findViewById<View>(R.id.connection_detail_navigation_quickactions)!!))
        // a finger on Export's word: the export dialog offers its channels (no SMS on this device); E-mail hands the
        // connection to a mail app
        touchQuickAction(app, app.findViewById(R.id.button_export)!!)
        val export = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Share connection", "Calendar entry", "E-mail", "Cancel"), texts(export.window!!.decorView))
        touch(export.findViewById<View>(R.id.button_email)!!)
        assertEquals("Share connection", shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))
        // the notes below: the head in bold, each note on its own line
        val notes = app.findViewById<TextView>(R.id.text_note)!!.text as android.text.Spanned
        assertEquals(listOf("Notes", "Without liability.", "All information without guarantee."), notes.lines().take(3))
        assertEquals("Notes", notes.getSpans(0, notes.length, android.text.style.StyleSpan::class.java).single().let { notes.substring(notes.getSpanStart(it), notes.getSpanEnd(it)) })
    }

    @Test
    fun sectionLineSearchesAnEarlierOrLaterRideForItsPart() {
        // a timetable of its own: Bus 35 Westend - Hauptbahnhof every 20 min, Tram 1 Hauptbahnhof - Universität every 10 min
        val timetable = Files.createTempFile("timetable", ".txt")
        Files.writeString(timetable, """
            STOP|100|Hauptbahnhof|52.520000|13.370000
            STOP|104|Universität|52.529000|13.405000
            STOP|110|Westend|52.518000|13.355000
            LINE|T1|Tram 1|4|100,104|10|05:00|23:00|10
            LINE|B35|Bus 35|8|110,100|4|06:00|22:00|20
            FARE|EUR|150|30|Einzelfahrschein
            """.trimIndent())
        server = StandIn.start(timetable)
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context, NavigationService::class.java),
            Robolectric.setupService(NavigationService::class.java).onBind(null))
        val app = startApp { it.getNavigationBase()?.currentView != null }
        pick(app, R.id.input_start, "Westend")
        pick(app, R.id.input_target, "Universität")
        pickTime(app, 7, 55)
        touchShown(app, app.findViewById<View>(R.id.button_search_default)!!)
        val first = { app.findViewById<RecyclerView>(R.id.list_connection)?.findViewById<ConnectionView>(R.id.haf_connection_view) }
        settle(150) { first()?.isShown == true }
        touch(app, first()!!)
        settle(150) { (app.getNavigationBase()?.currentView as? ConnectionDetailsScreen)?.connectionList?.childCount ?: 0 > 0 }
        val sections = (app.getNavigationBase()!!.currentView as ConnectionDetailsScreen).connectionList!!
        // each section's departure and arrival: time and stop
        val rides = { texts(sections).filter { it.endsWith(" AM") || it in listOf("Westend", "Hauptbahnhof", "Universität") } }
        // the section of [line] opened by a finger on its head's expand button: its partial search line reads its word; a
        // finger on it opens the dialog, which offers earlier and later
        val searchLine = { line: String ->
            val head = allViews(sections).filterIsInstance<ProductLineView>().first { texts(it).any { t -> t.startsWith(line) } }
            touchShown(app, head.rightActionButton!!)
            val button = head.findViewById<TextView>(R.id.button_partial_search)
            settle { button.isShown }
            assertEquals("Earlier or later alternative for this part", button.text.toString())
            touchShown(app, button)
            (ShadowDialog.getLatestDialog() as AlertDialog).also { dialog ->
                assertEquals(listOf("Earlier or later alternative for this part", "Earlier", "Later", "Cancel", "OK"), texts(dialog.window!!.decorView))
            }
        }
        val pickAndConfirm = { dialog: AlertDialog, choice: String ->
            touch(allViews(dialog.window!!.decorView).filterIsInstance<RadioButton>().single { it.text == choice })
            touch(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        }
        assertEquals(listOf("8:00 AM", "Westend", "8:04 AM", "Hauptbahnhof", "8:10 AM", "Hauptbahnhof", "8:20 AM", "Universität"), rides())
        // the bus 10 minutes earlier (the app's time without its time chooser): the bus of 7:40, the same tram
        pickAndConfirm(searchLine("Bus 35"), "Earlier")
        settle(150) { "7:40 AM" in rides() }
        assertEquals(listOf("7:40 AM", "Westend", "7:44 AM", "Hauptbahnhof", "8:10 AM", "Hauptbahnhof", "8:20 AM", "Universität"), rides())
        // then the tram 10 minutes later: the tram of 8:20
        pickAndConfirm(searchLine("Tram 1"), "Later")
        settle(150) { "8:30 AM" in rides() }
        val replaced = listOf("7:40 AM", "Westend", "7:44 AM", "Hauptbahnhof", "8:20 AM", "Hauptbahnhof", "8:30 AM", "Universität")
        assertEquals(replaced, rides())
        // Cancel leaves the connection as it is
        val dialog = searchLine("Bus 35")
        touch(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
        settle { !dialog.isShowing }
        assertEquals(replaced, rides())
    }


    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private var server: HciStandInServer? = null
    @After fun stopStandIn() { server?.stop() }
}
