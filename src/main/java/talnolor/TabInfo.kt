package talnolor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One tab of a tabbed screen: its key, title, icon (a drawable resource, 0 for none) and the
 * screen it shows.
 */
class TabInfo(
    @JvmField val tag: String,
    @JvmField @StringRes val titleResId: Int,
    @JvmField @DrawableRes val badgeCount: Int,
    @JvmField val talnolorView: BaseFragment
)
