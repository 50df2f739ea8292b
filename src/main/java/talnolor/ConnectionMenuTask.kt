/*
 * Performs one of three actions on a connection details screen, chosen by the integer type: 0
 * refreshes the connection, 1 builds a list of push and reminder menu entries and posts it to the
 * UI thread, and any other value starts a subscription for the current connection or explains why
 * it cannot. Each menu entry wraps another runnable. The "set connection alert" entry wraps a new
 * ConnectionMenuTask with type 2, so choosing it comes back into the else branch. Which entries
 * appear depends on MainConfig push flags and boolean keys, the current subscription and
 * connection, and the reminder store.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils
import androidx.appcompat.app.AlertDialog
import de.talnolor.utils.runOnUiThread

/**
 * type picks the branch in run; 0 and 1 have their own branches, and every other value falls
 * through to the subscription branch.
 */
class ConnectionMenuTask(val screen: ConnectionDetailsScreen, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0    -> screen.refreshConnection()
            1    -> {
                val con = screen
                val subscription = con.currentPushAbo()
                val actions = ArrayList<ConnectionDetailsScreen.PushMenuItem>()
                val config = MainConfig.instance
                val context = con.requireContext()
                // Push flag 1 gates the set or delete entry, the individual settings entry and the
                // messages entry.
                val singlePushEnabled = config.isPushFlagEnabled(1)
                val connection = con.currentConnection()
                val requestParams = con.requestParams
                if (singlePushEnabled) {
                    // Without a subscription the set entry is offered. With a subscription but no
                    // current connection, neither set nor delete is added.
                    if (subscription == null) {
                        actions.add(ConnectionDetailsScreen.PushMenuItem(
                            context.getString(R.string.haf_pushdialog_set_connection_alert),
                            ConnectionMenuTask(con, 2)))
                    } else if (connection != null) {
                        actions.add(ConnectionDetailsScreen.PushMenuItem(
                            context.getString(R.string.haf_pushdialog_delete_connection_alert),
                            SwitchRunnable(13, con, connection)))
                    }
                    // This entry is added even when subscription is null, so its runnable can
                    // receive a null value.
                    if (!config.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false)) {
                        actions.add(ConnectionDetailsScreen.PushMenuItem(
                            context.getString(R.string.haf_pushdialog_individual_alert_settings),
                            DispatchingTwoValueRunnable(22, con, subscription)))
                    }
                }
                // The commuter entry needs a connection, push flag 2 and a subscription state
                // other than NO; it does not depend on flag 1.
                if (connection != null && config.isPushFlagEnabled(2)
                    && connection.subscriptionState != TalnolorDataTypes.SubscriptionState.NO) {
                    actions.add(ConnectionDetailsScreen.PushMenuItem(
                        context.getString(R.string.haf_pushdialog_set_commuter_alert),
                        CommuterAlertTask(con, requestParams, connection, 9)))
                }
                if (subscription != null && singlePushEnabled
                    && !config.getBoolean("PUSH_HIDE_SINGLE_PUSH_MESSAGES", false)) {
                    // Messages are counted when the menu is built, so three stored messages give a
                    // label ending in " [3]".
                    val messages = PushRepository.instance.dao.getMessages(subscription.id)
                    actions.add(ConnectionDetailsScreen.PushMenuItem(
                        context.getString(R.string.haf_pushdialog_show_messages) + " [" + messages.size + "]",
                        ShowPushMessagesTask(27, con, subscription)))
                }
                if (config.isDetailsRemindersEnabled()) {
                    val reminders = ReminderStore.getInstance(context)
                    // The store is read while holding the lock on the store instance.
                    val hasReminders = synchronized(reminders) {
                        reminders.hasReminders(connection)
                    }
                    // Exactly one reminder entry is added: delete when the connection has
                    // reminders, otherwise set a change reminder.
                    if (hasReminders) {
                        actions.add(ConnectionDetailsScreen.PushMenuItem(
                            context.getString(R.string.haf_pushdialog_delete_reminders),
                            DeleteRemindersTask(con, 2)))
                    } else {
                        actions.add(ConnectionDetailsScreen.PushMenuItem(
                            context.getString(R.string.haf_pushdialog_set_change_reminder),
                            ConnectionDetailsTask(con, 2)))
                    }
                }
                // The list may be empty when no flag or condition added an entry.
                runOnUiThread(DispatchingTwoValueRunnable(21, con, actions))
            }
            else -> {
                val con = screen
                // When subscriptions are disabled, only an information dialog with an OK button is
                // shown and no request is made.
                if (con.subscriptionDisabled) {
                    val dlg = AlertDialog.Builder(con.requireContext())
                    dlg.setTitle(R.string.haf_pushdialog_set_connection_alert)
                    dlg.setMessage(R.string.haf_connection_subscription_disabled)
                    dlg.setPositiveButton(R.string.haf_ok, DismissDialogListener(1))
                    dlg.show()
                } else {
                    val conTmp = con.currentConnection()
                    // A subscription starts only for a present, unexpired connection; a null or
                    // expired one shows a toast instead.
                    if (conTmp != null && !ConnectionDetailsScreen.isConnectionExpired(conTmp)) {
                        // secondaryPermissionsLauncher is asserted non-null here, so this path
                        // throws if the screen has not set it.
                        TalnolorSubscriptionRequest.runIfUserHasAgreed(con.requireContext(), con, con.secondaryPermissionsLauncher!!)
                    } else {
                        UiUtils.showToast(con.context, R.string.haf_navigation_reminder_expiration_message)
                    }
                }
            }
        }
    }
}
