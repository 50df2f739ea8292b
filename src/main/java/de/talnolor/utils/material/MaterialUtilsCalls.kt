package de.talnolor.utils.material

import android.view.View
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar

/**
 * The snackbar helpers of SnackbarUtils.kt in the form the screens call them,
 * `SnackbarUtils.createSnackbar(view, text, duration)`, from Java and Kotlin alike. A missing view fails here,
 * as it did on the extension receiver.
 */
object SnackbarUtils {
    @JvmStatic
    fun createSnackbar(view: View?, @StringRes textResId: Int, duration: Int): Snackbar = view!!.createSnackbar(textResId, duration)

    @JvmStatic
    fun createSnackbar(view: View?, text: CharSequence, duration: Int): Snackbar = view!!.createSnackbar(text, duration)
}

/**
 * The colour helper of SwipeRefreshLayoutUtils.kt in the form the screens call it,
 * `SwipeRefreshLayoutUtils.setSwipeRefreshColors(layout)`.
 */
object SwipeRefreshLayoutUtils {
    @JvmStatic
    fun setSwipeRefreshColors(layout: SwipeRefreshLayout?) = layout!!.setSwipeRefreshColors()
}
