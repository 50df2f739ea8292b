package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * SwipeRefreshLayout with a buffering flag that callers set and read. The layout itself never
 * reads it.
 */
class BufferedSwipeRefreshLayout @JvmOverloads constructor(context: Context, set_: AttributeSet?) : SwipeRefreshLayout(context, set_) {

    var buffering = false

    /**
     * Called after a refresh is started: the spinner is buffered for a moment and then ended by the
     * layout itself.
     */
    fun refreshCountdown() {
        buffering = true
        postDelayed({
            buffering = false
            isRefreshing = false
        }, 1000)
    }

    companion object {
        const val defaultValue = 0
    }
}
