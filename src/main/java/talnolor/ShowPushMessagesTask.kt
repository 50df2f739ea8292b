package talnolor

import android.os.Bundle
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.utils.runOnUiThread

/**
 * Shows the messages of the push subscription [abo] in the push center, as a notification of it
 * does; [kind] 27 is the push menu of the connection details screen [screen].
 */
class ShowPushMessagesTask(private val kind: Int, private val screen: BaseFragment, private val abo: PushAbo) : Runnable {
    override fun run() {
        runOnUiThread {
            val center = PushCenterMainScreen()
            center.arguments = Bundle().apply {
                putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId", abo.id)
                putString(
                    "de.talnolor.ui.notification.screen.PushCenterMainScreen.action",
                    "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
                )
            }
            NavigationUtils.getNavigation(screen).showView(center, Push, 12)
        }
    }
}
