package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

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
fun startApp(intent: android.content.Intent? = null): de.talnolor.main.TalnolorApp {
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
    val starter = org.robolectric.Robolectric.buildActivity(de.talnolor.android.TalnolorStarter::class.java, intent).setup().get()
    val app = org.robolectric.Robolectric.buildActivity(de.talnolor.main.TalnolorApp::class.java,
        shadowOf(starter).nextStartedActivity).setup().visible().get()
    settle { app.getNavigationBase()?.currentPage != null }
    return app
}
