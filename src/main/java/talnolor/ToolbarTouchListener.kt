package talnolor

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Runs [action] when the toolbar [view] is held pressed for the long-press time; the touch still
 * reaches the toolbar's own handling.
 */
class ToolbarTouchListener(
    private val view: View,
    private val handler: Handler,
    private val action: Runnable
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN ->
                handler.postDelayed(action, ViewConfiguration.getLongPressTimeout().toLong())
            MotionEvent.ACTION_MOVE ->
                if (event.x < 0 || event.y < 0 || event.x > view.width || event.y > view.height) {
                    handler.removeCallbacks(action)
                }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                handler.removeCallbacks(action)
        }
        return false
    }
}
