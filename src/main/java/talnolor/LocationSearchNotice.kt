/*
 * Holds the icon, text and action-button resource ids of one location search notice, plus its
 * mutable first-entry flag and click listeners; unset resource ids default to 0.
 */
package talnolor

import android.view.View

class LocationSearchNotice(
    noticeType: LocationItemType,
    iconRes: Int = 0,
    noticeRes: Int = 0,
    actionButtonTextRes: Int = 0,
    showActionButton: Boolean = false
) {

    val noticeType: LocationItemType = noticeType
    val iconRes = iconRes
    val noticeRes = noticeRes
    val actionButtonTextRes = actionButtonTextRes
    val showActionButton = showActionButton
    var isFirstEntry = false
    var onActionButtonClickListener: View.OnClickListener? = null
    var onCloseButtonClickListener: View.OnClickListener? = null

    /**
     * Equality and hash use only noticeType, so notices of the same type count as duplicates in
     * sets and maps, whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is LocationSearchNotice) {
            other.noticeType == noticeType
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return noticeType.hashCode()
    }

    override fun toString(): String {
        return "LocationSearchNotice(noticeType=$noticeType, iconRes=$iconRes, noticeRes=$noticeRes, actionButtonTextRes=$actionButtonTextRes, showActionButton=$showActionButton, isFirstEntry=$isFirstEntry, onActionButtonClickListener=$onActionButtonClickListener, onCloseButtonClickListener=$onCloseButtonClickListener)"
    }
}
