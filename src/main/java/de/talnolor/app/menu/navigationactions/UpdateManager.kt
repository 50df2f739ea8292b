/*
 * Menu entry that starts the updater activity by class name within the app's own package, without
 * touching the navigation.
 */
package de.talnolor.app.menu.navigationactions

import android.content.Intent
import androidx.activity.ComponentActivity
import de.talnolor.spf.R
import talnolor.Navigation

object UpdateManager : DefaultNavigationAction("updatemanager", R.string.haf_nav_title_updater, de.talnolor.android.R.drawable.haf_menu_updatemanager) {

    override fun execute(activity: ComponentActivity, screenNavigation: Navigation) {
        // launch updatemanager
        val updateIntent = Intent()
        // The target is named by a string, so a renamed or missing activity only shows up when the
        // intent is launched.
        updateIntent.setClassName(activity.packageName,
            "de.talnolor.updater.MainActivity")
        // Requests that the updater start in a new task.
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(updateIntent)
    }
}
