package talnolor

import android.view.View

/**
 * A screen that shows the connection history and tells about changes to it in snackbars over
 * [connectionHistoryView] (see [LiveDataDispatcher] type 10).
 */
interface ConnectionHistoryScreen {
    val connectionHistoryView: View
}
