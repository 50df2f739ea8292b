package talnolor

import android.view.View

/**
 * Passes click events to the current action owner.
 */
class ActionClickListener4(private val owner: ActionOwner, private val event: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Event 0 resumes tracking; every other value stops it.
        when (event) {
            0 -> owner.tracker.track(null, "RESUME_USAGE")
            else -> owner.tracker.stop()
        }
    }
}
