/*
 * Opens the user's valid tickets through a ticketing connector that the companion object creates
 * once from the service locator. addTicketsToMenu reports whether that connector exists and
 * returns at least one valid ticket. execute asks the same connector for the list, using the
 * activity from ActivityProvider, and then either shows the single ticket directly or opens a
 * tickets screen.
 */
package de.talnolor.app.menu.actions

import android.app.Activity
import android.content.Context

import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector

import talnolor.JourneyHelper
import talnolor.ServiceLocator
import talnolor.MenuAction

class ShowTicketsMenuAction(private val activityProvider: ActivityProvider) :
    MenuAction(R.string.haf_action_tickets) {

    companion object {
        /**
         * Shared by every instance and created when the companion initialises. If it is null,
         * addTicketsToMenu returns false and execute does nothing.
         */
        @JvmField
        val connector =
            ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)

        @JvmStatic
        fun addTicketsToMenu(context: Context): Boolean {
            val connector = connector
            if (connector != null) {
                val tickets =
                    connector.getValidTicketsList(context)
                // A null list and an empty list both give false. For example, two valid tickets
                // give true.
                if (tickets != null && tickets.isNotEmpty()) {
                    return true
                }
            }
            return false
        }
    }

    interface ActivityProvider {
        val activity: Activity
    }

    init {
        setTitleResId(R.string.haf_action_tickets)
        setIconResId(de.talnolor.android.R.drawable.haf_action_ticket_valid)
    }

    override fun getItemId(): Int {
        return R.id.tickets_menu_item
    }

    override fun execute() {
        if (connector != null) {
            val purchases = connector!!.getValidTicketsList(activityProvider.activity)
            // Exactly one ticket is shown directly. Zero tickets or several tickets fall through
            // to the tickets screen.
            if (purchases.size == 1) {
                connector!!.showPurchasedTicket(
                    activityProvider.activity,
                    purchases[0]
                )
            } else {
                try {
                    connector!!.showTicketsScreen(activityProvider.activity, 5)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    connector!!.showTicketListScreen(activityProvider.activity, false)
                }
            }
        }
    }

    override fun getTooltipKey(): String {
        return activityProvider.activity.getString(de.talnolor.android.R.string.haf_tooltip_ticketbutton_key)
    }

    override fun getPriority(): Int {
        return 0
    }
}
