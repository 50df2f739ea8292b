/*
 * Builds the start screen's options menu when the fragment attaches. It adds a refresh action for
 * non-offline search with hybrid or button refresh, and a shortcut action when pinning is
 * supported and enabled in config. Both actions delegate to one MenuController.
 */
package talnolor

import android.content.Context
import android.content.pm.ShortcutManager
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.spf.R

class StartFragment : BaseFragment() {

    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val viewNavigation = provideTalnolorViewNavigation()

        // The controller is assigned before the menu actions whose lambdas call it, so the
        // lateinit field is set by the time they run.
        menuController = MenuController(viewNavigation)
        setHasOptionsMenu(true)

        // Both conditions must hold: the search method is not OFFLINE, and hybrid or button
        // refresh is configured.
        if (MainConfig.getInstance()
                .getSearchMethod() !== MainConfig.SearchMethod.OFFLINE && MainConfig.getInstance()
                .isHybridOrButtonRefresh()
        ) {
            addMenuAction(
                RefreshMenuAction(0) { menuController.runMenuFunctionality(this) }
            )
        }

        val config = MainConfig.getInstance()
        // The shortcut action needs both launcher support for pinned shortcuts and the
        // HOMESCREEN_SHORTCUT flag, which defaults to false. The !! throws if the fragment has no
        // context.
        if (this.context!!.getSystemService(ShortcutManager::class.java).isRequestPinShortcutSupported()
            && config.getBoolean("HOMESCREEN_SHORTCUT", false)
        ) {
            addSimpleMenuAction(
                R.string.haf_shortcut_menu_item,
                5
            ) { menuController.runMenuFunctionality(this) }
                .setShowAsActionIfRoom(false)
        }
    }

    /** Fades the content of the screen out to the (black) window background. */
    fun initiateFadeToBlack() {
        view?.animate()?.alpha(0f)?.setDuration(300L)?.start()
    }

    companion object {
        const val NO_FLAG = 0
    }

}
