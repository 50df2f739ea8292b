@file:JvmName("TextKt")

package de.talnolor.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Concatinates [this] with another [other].
 */
operator fun Text.plus(other: Text) = Text.Combine(this, other)

/**
 * Concatinates [this] with another [other].
 */
operator fun Text.plus(other: String) = Text.Combine(this, Text.FromString(other))

/**
 * Concatinates [this] with a String resource (by ID).
 */
operator fun Text.plus(@StringRes resId: Int) = Text.Combine(this, Text.FromResource(resId))

/**
 * Sets the text on a [TextView] by calling [Text.get].
 */
fun TextView.setText(text: Text?) {
    // A null Text clears the view's text instead of keeping the old value.
    this.text = text?.get(context)
}

/**
 * Sets the contentDescription on a [View] by calling [Text.get].
 */
fun View.setContentDescription(text: Text?) {
    // A null Text clears the content description.
    contentDescription = text?.get(context)
}
