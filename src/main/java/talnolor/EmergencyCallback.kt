package talnolor

import android.content.Context
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction

/**
 * Gives the emergency menu action the activity to start the emergency screen from.
 */
class EmergencyCallback(private val kind: Int, private val activity: TalnolorBaseActivity) :
    ShowEmergencyMenuAction.ContextProvider {
    override fun getContext(): Context = activity
}
