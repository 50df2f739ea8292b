/*
 * Menu entry that opens the More screen, configured from a raw resource and titled with the same
 * string as its menu label.
 */
package de.talnolor.app.menu.navigationactions

import androidx.core.os.bundleOf
import de.talnolor.spf.R
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment
import talnolor.MoreScreenFragment

object More : DefaultStackNavigationAction("more", R.string.haf_nav_title_more, de.talnolor.android.R.drawable.haf_menu_more) {

    override fun createScreen(activity: BaseActivity): BaseFragment {
        return MoreScreenFragment().apply {
            // The arguments carry resource ids, not loaded text or configuration, under the two
            // keys shown.
            arguments = bundleOf(
                "EXTRA_CONFIG_RES_ID" to de.talnolor.android.R.raw.haf_config_more_screen,
                "EXTRA_TITLE_RES_ID" to R.string.haf_nav_title_more
            )
        }
    }
}
