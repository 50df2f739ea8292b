/*
 * Menu entry that shows a new TutorialDialog over the calling activity; no page is pushed and the
 * navigation goes unused.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity
import de.talnolor.spf.R
import talnolor.Navigation
import talnolor.TutorialDialog

object Tutorial : DefaultNavigationAction("tutorial", R.string.haf_nav_title_tutorial, de.talnolor.android.R.drawable.haf_menu_tutorial) {

    override fun execute(activity: ComponentActivity, screenNavigation: Navigation) {
        TutorialDialog(activity).show()
    }
}
