/*
 * Network map menu entry; its behaviour comes from BaseNetworkMapAction, with the group filter key
 * and flag passed in.
 */
package de.talnolor.app.menu.navigationactions

import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment

object NetworkMaps : BaseNetworkMapAction("networkmaps", R.string.haf_nav_title_network_map, R.drawable.haf_menu_netzplan,
    "NETWORKMAP_GROUP_FILTER_NET", true) {

    /**
     * Returns exactly what the base createScreen builds.
     */
    override fun createScreen(activity: BaseActivity): BaseFragment {
        return super.createScreen(activity)
    }
}
