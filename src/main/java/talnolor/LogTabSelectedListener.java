package talnolor;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.LogDetailsActivity;

/**
 * Switches the log pager to the selected tab's index.
 */
public final class LogTabSelectedListener implements TabLayout.c {
    public final LogDetailsActivity activity;

    public LogTabSelectedListener(LogDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(TabLayout.f tab) {
        // A missing tab or index leaves the pager unchanged.
        Integer index = tab != null ? tab.d : null;
        if (index != null) {
            LogDetailsActivity activity = this.activity;
            ViewPager pager = (ViewPager) activity.pagerLazy.getValue();
            // The pager may be absent while the activity has no views, so null is skipped.
            if (pager != null) {
                pager.setCurrentItem(tab.d);
            }
        }

    }

    @Override
    public final void c() {
    }
}
