package talnolor

import de.talnolor.spf.R

/** The screen of the push center where the region channels are managed. */
open class PushCenterDetailsScreen : BaseFragment() {
    init {
        setTitle(R.string.haf_push_manage_region_channels)
    }
}
