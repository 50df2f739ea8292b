package talnolor

import de.talnolor.android.R

/**
 * Places the main screen of the main activity in the content container of haf_mainview_content.
 */
class DefaultPlacementProvider : FragmentPagerState.PlacementProvider {

    override fun getContainerId(screen: Navigation.Screen): Int? {
        return if (screen == Navigation.Screen.MAIN) R.id.content_field_view1 else null
    }
}
