package talnolor

import androidx.lifecycle.LifecycleOwner

/**
 * A screen that shows hints as they become visible; they are shown in the screen's lifecycle (see
 * [LiveDataDispatcher] type 21).
 */
interface HintScreen : LifecycleOwner {
    suspend fun showHint(hint: HintState.Visible)
}
