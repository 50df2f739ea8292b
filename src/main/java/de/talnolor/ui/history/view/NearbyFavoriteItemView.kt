/*
 * Shows a connection-request history entry the same way as its parent view, but turns off deleting
 * and hides the favorite marker each time an item is set.
 */
package de.talnolor.ui.history.view

import android.content.Context
import android.util.AttributeSet

import de.talnolor.data.history.HistoryItem

import talnolor.ConnectionRequest

internal class NearbyFavoriteItemView(context: Context?, attrs: AttributeSet?) : ConnectionRequestHistoryItemView(context, attrs) {
    override fun setHistoryItem(item: HistoryItem<ConnectionRequest>) {
        super.setHistoryItem(item)
        setDeleteAllowed(false)
        favoriteView.setShowFavorite(false)
    }
}
