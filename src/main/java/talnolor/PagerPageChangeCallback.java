package talnolor;

import androidx.viewpager2.widget.ViewPager2;

import de.talnolor.home.view.HomeModulePagerView;

/**
 * Page change callback of a home module pager: a page swipe started by the user counts as a use
 * of the module and is tracked like a click on it.
 */
public final class PagerPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final HomeModulePagerView moduleView;

    public PagerPageChangeCallback(HomeModulePagerView moduleView) {
        this.moduleView = moduleView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only a drag is the user's doing; settling and programmatic page changes are not tracked.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            moduleView.trackModuleClick();
        }
    }
}
