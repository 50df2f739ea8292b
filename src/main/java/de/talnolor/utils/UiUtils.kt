package de.talnolor.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import talnolor.UiTask

object UiUtils {

    /**
     * Displays a Toast with the given text
     *
     * @param context The context, passed to construct the Toast
     * @param resId The text resource id to be displayed
     * @param toastLength How long the Toast should be shown
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, @StringRes resId: Int, toastLength: Int = Toast.LENGTH_SHORT) {
        // A null context gives null text, which the overload below drops without showing anything.
        showToast(context, context?.getText(resId), toastLength)
    }

    /**
     * Displays a Toast with the given text
     *
     * @param context The context, passed to construct the Toast
     * @param text The text to be displayed
     * @param toastLength How long the Toast should be shown
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, text: CharSequence?, toastLength: Int = Toast.LENGTH_SHORT) {
        // Nothing is shown unless both a context and a text are present, and no error is raised.
        if (context == null || text == null) {
            return
        }

        // The Toast is built through UiTask and posted to the UI thread, so callers may be on any
        // thread.
        val uiTask = UiTask(context, text, toastLength, 0)
        runOnUiThread(uiTask)
    }
}
