package talnolor

import android.content.Context

/**
 * A screen that shows texts it is handed in a dialog (see [LiveDataDispatcher] type 22).
 */
interface TextDialogScreen {
    fun requireContext(): Context
}
