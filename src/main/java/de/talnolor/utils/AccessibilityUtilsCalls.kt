package de.talnolor.utils

import android.content.Context

/**
 * The accessibility helpers of AccessibilityUtils.kt in the form the screens call them,
 * `AccessibilityUtils.isScreenReaderEnabled(context)`, from Java and Kotlin alike.
 */
object AccessibilityUtils {
    @JvmStatic
    fun isScreenReaderEnabled(context: Context?): Boolean = de.talnolor.utils.isScreenReaderEnabled(context)

    @JvmStatic
    fun announceForAccessibility(context: Context, message: CharSequence) = context.announceForAccessibility(message)
}
