package talnolor

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * A message to show in a snackbar, with an optional action and a callback for when it goes away
 * (see [LiveDataDispatcher] type 10).
 *
 * @param error how long the snackbar stays (a Snackbar.LENGTH_ value); errors stay longer
 */
data class SnackbarMessage(
    val message: CharSequence,
    val error: Int = Snackbar.LENGTH_SHORT,
    val actionText: CharSequence? = null,
    val actionListener: View.OnClickListener? = null,
    val dismissListener: BaseTransientBottomBar.BaseCallback<Snackbar>? = null
)
