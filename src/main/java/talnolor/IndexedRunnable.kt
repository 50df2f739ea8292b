package talnolor

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.menu.navigationactions.Push

/**
 * Small UI actions of the push screens, selected by [kind]: 18 edits a reminder ([argument]) of the
 * notification center ([target]), 22 prepares the subscriber of the push subscription screen.
 */
class IndexedRunnable(private val kind: Int, private val target: Any?, private val argument: Any? = null) : Runnable {
    override fun run() {
        when (kind) {
            18 -> {
                val fragment = target as NotificationFragment
                val reminder = argument as Reminder
                // The reminder goes into the store shared through the scope name before the
                // settings screen reads it, as for the editing of a push abo.
                val scopeName = ViewModelScopes.scopeNameOf(fragment)
                ViewModelProvider(ViewModelScopes.viewModelStoreOwnerOf(fragment.requireActivity(), fragment, scopeName))
                    .get(ReminderSettingsViewModel::class.java).submit(reminder, false)
                val screen = ReminderSettingsFragment()
                val arguments = Bundle()
                arguments.putString("ScopedViewModels.scopeName", scopeName)
                screen.arguments = arguments
                NavigationUtils.getNavigation(fragment).showView(screen, Push, 7)
            }
            else -> {
                val fragment = target as PushSubscribeFragment
                // The subscriber is bound to the screen's lifecycle; saving reuses it.
                if (fragment.pushHelper == null) {
                    fragment.pushHelper = PushAboSubscriber(fragment.requireContext(), fragment)
                }
            }
        }
    }
}
