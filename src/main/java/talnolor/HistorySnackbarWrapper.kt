package talnolor

import android.view.View

import androidx.annotation.StringRes

import com.google.android.material.snackbar.Snackbar

import de.talnolor.spf.R

/**
 * @param action click listener for the snackbar action
 */
data class HistorySnackbarWrapper(
    @StringRes
    val actionText: Int = R.string.haf_history_item_deleted,
    @StringRes
    val undoText: Int = R.string.haf_undo,
    val snackbarLength: Int = Snackbar.LENGTH_LONG,
    val action: View.OnClickListener,
    val callback: Snackbar.Callback
)
