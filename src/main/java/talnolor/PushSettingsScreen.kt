package talnolor

import android.view.View

/**
 * A push settings screen that shows while its settings are being synchronized (see
 * [LiveDataDispatcher] type 18).
 */
interface PushSettingsScreen {
    val contentView: View

    fun setRefreshing(refreshing: Boolean)
}
