/*
 * Creates Snackbars on a view, from a string resource or text, with accent-colored message text.
 */
package de.talnolor.utils.material

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import de.talnolor.android.utils.material.R

fun View.createSnackbar(@StringRes textResId: Int, duration: Int): Snackbar {
    val text = context.getText(textResId)
    return createSnackbar(text, duration)
}

/**
 * Tinting reaches into the snackbar's view tree and casts its first child to
 * SnackbarContentLayout, so it depends on that layout structure.
 */
fun View.createSnackbar(text: CharSequence, duration: Int): Snackbar {
    val snackbar = Snackbar.make(this, text, duration)

    //Colorize Text to Accent Color
    val accentColor = snackbar.context.getColor(R.color.haf_text_accent)
    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(accentColor)

    return snackbar
}
