/*
 * Sends spoken announcements and checks whether a screen reader is active, treating a service that
 * is enabled and has touch exploration on as an active screen reader.
 */
package de.talnolor.utils

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

import androidx.annotation.StringRes

import androidx.core.content.ContextCompat

fun Context.announceForAccessibility(@StringRes messageResId: Int) {
    // Looks up the text of the resource and passes it to the CharSequence version.
    this.announceForAccessibility(this.getText(messageResId))
}

fun Context.announceForAccessibility(message: CharSequence) {
    val accessibilityManager = ContextCompat.getSystemService(this, AccessibilityManager::class.java)

    // Unless the service is enabled and touch exploration is on, the message is dropped without
    // notice.
    if (accessibilityManager?.isEnabled == true &&
        accessibilityManager.isTouchExplorationEnabled
    ) {

        val accessibilityEvent =
            AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)

        accessibilityEvent.text.add(message)

        accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
    }
}

fun isScreenReaderEnabled(context: Context?): Boolean {
    // False for a null context and for a missing AccessibilityManager, in which case the elvis
    // branch returns from the function at once.
    return (context != null
            && ContextCompat
        .getSystemService(context, AccessibilityManager::class.java)?.run {
            isEnabled && isTouchExplorationEnabled
        } ?: return false)
}
