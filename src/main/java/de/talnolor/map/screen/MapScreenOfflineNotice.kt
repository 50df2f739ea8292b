/*
 * Shows or removes an offline notice in the map screen's notification container. The
 * "offline_message" tag finds an existing notice, so repeated offline calls add no duplicates.
 */
package de.talnolor.map.screen

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes.MapHintType
import de.talnolor.utils.ViewUtils

internal fun MapScreen.updateOfflineNotice(isOnline: Boolean) {
    val container = notificationView
    val offlineView = container.findViewWithTag<View>("offline_message")
    if (isOnline) {
        // Going online removes the offline notice and also clears any background-task and
        // loading-indicator hints.
        if (offlineView != null) {
            container.removeView(offlineView)
        }
        ViewUtils.removeAllViewsWithTag(container, MapHintType.BACKGROUND_TASK)
        ViewUtils.removeAllViewsWithTag(container, MapHintType.LOADING_INDICATOR)
    } else if (offlineView == null) {
        // The view is inflated with attachToRoot false, so it gets the container's layout params,
        // and is added explicitly at the end.
        val view =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.haf_view_map_notification, container, false) as LinearLayoutCompat
        view.tag = "offline_message"
        val textView = view.findViewById<TextView>(R.id.map_notification_text)
        textView.setText(R.string.haf_map_notification_offline)
        ViewUtils.removeAllViewsWithTag(container, MapHintType.BACKGROUND_TASK)
        ViewUtils.removeAllViewsWithTag(container, MapHintType.LOADING_INDICATOR)
        // The offline text is announced to accessibility services before the view is added.
        container.announceForAccessibility(textView.text)
        container.addView(view)
    }
}
