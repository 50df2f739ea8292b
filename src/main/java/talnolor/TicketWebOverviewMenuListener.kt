/*
 * Shows a popup context menu on a long press of a ticket web overview entry, anchored to that
 * entry's webview. The copy item puts the entry's sorted QR code on the clipboard under the app
 * name label and then shows a hint snackbar. The open item hands off to the holder's
 * openProvidedLink.
 */
package talnolor

import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R

class TicketWebOverviewMenuListener(val owner: TicketWebOverviewAdapter.EntryViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val showWebOverviewWidgetContextMenu = {
            val context = owner.adapter.activity
            PopupMenu(context, owner.webview).run {
                MenuInflater(context).inflate(R.menu.haf_ticketweb_overview_item_menu, menu)
                // The click listener is set and the menu is shown only when the inflated resource
                // has visible items.
                if (menu.hasVisibleItems()) {
                    setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.haf_ticketweb_widget_ctx_copy -> {
                                ClipboardUtils.setClipboardData(context, context.getString(R.string.app_name), owner.sortedQrCode, true)
                                Snackbar.make(owner.adapter.activity.basicNfcContainer, R.string.haf_ticket_qr_help_hint, Snackbar.LENGTH_SHORT).show()
                                true
                            }
                            R.id.haf_ticketweb_widget_ctx_open -> {
                                owner.openProvidedLink(context)
                                true
                            }
                            else -> false
                        }
                    }
                    show()
                }
            }
        }

        showWebOverviewWidgetContextMenu()
        // Returning true consumes the long press even when no menu appears.
        return true
    }
}
