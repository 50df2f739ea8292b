/*
 * Menu entry with a title but no icon argument; it opens the campaigns activity instead of a page
 * and ignores the navigation.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity
import de.talnolor.spf.R
import talnolor.CampaignsHelper
import talnolor.Navigation

object TrmContent : DefaultNavigationAction("trm_content", R.string.haf_nav_title_trm_content) {
    override fun execute(activity: ComponentActivity, screenNavigation: Navigation) {
        CampaignsHelper.callCampaignsActivity(activity)
    }
}
