package talnolor

import android.content.Context
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.tracking.Webbug

/**
 * Tracks the use of take-me-there entries.
 */
class AnalyticsTracker(private val context: Context) {
    /**
     * Tracks a click on a take-me-there entry, telling quick access entries from others.
     */
    fun trackCandidate(candidate: SmartLocationCandidate) {
        Webbug.trackEvent(
            "takemethere-pressed",
            Webbug.KeyValue("type", if (candidate.isQuickAccess) "quickaccess" else "history")
        )
    }
}
