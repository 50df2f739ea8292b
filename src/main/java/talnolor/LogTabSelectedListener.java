/*
 * Tab listener that keeps the log details activity's ViewPager on the same page as the selected
 * tab.
 */
package talnolor;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.LogDetailsActivity;

public final class LogTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final LogDetailsActivity activity;

    public LogTabSelectedListener(LogDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab yields a null index, and nothing happens for it.
        Integer index = tab != null ? tab.getPosition() : null;
        if (index != null) {
            LogDetailsActivity activity = this.activity;
            // The pager comes from a lazy holder on the activity, and its value may be null, so
            // the null check below is needed.
            ViewPager pager = activity.getPagerLazy().getValue();
            if (pager != null) {
                pager.setCurrentItem(index);
            }
        }

    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
