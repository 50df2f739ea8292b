package talnolor

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.TalnolorStarter
import de.talnolor.main.TalnolorApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper until [until] holds, at most [rounds] times 100 ms: the app's work arrives in steps. */
fun settle(rounds: Int = 100, until: () -> Boolean) {
    for (i in 1..rounds) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(100) }
}

/** The texts shown in [v] and its children, in layout order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The launcher start of a fresh install with its runtime permissions granted: TalnolorStarter, then the main activity
 * it starts ([intent] replaces the starter's intent, as a link or a shortcut would), run until its first page shows.
 */
fun startApp(intent: Intent? = null): TalnolorApp = startAppController(intent).get()

/** [startApp], run until [until] holds (a dialog, another page) in place of the first page. */
fun startApp(intent: Intent? = null, until: (TalnolorApp) -> Boolean): TalnolorApp = startAppController(intent, until).get()

/** [startApp], giving the main activity's controller (that hands it a new intent). */
fun startAppController(intent: Intent? = null, until: (TalnolorApp) -> Boolean = { it.getNavigationBase()?.currentPage != null }):
        ActivityController<TalnolorApp> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    val starter = Robolectric.buildActivity(TalnolorStarter::class.java, intent).setup().get()
    val controller = Robolectric.buildActivity(TalnolorApp::class.java,
        shadowOf(starter).nextStartedActivity).setup().visible()
    settle(150) { until(controller.get()) }
    return controller
}
