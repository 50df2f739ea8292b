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
