package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import talnolor.PagerPageChangeCallback;

public abstract class HomeModulePagerView extends HomeModuleView {
    public static final int defaultValue = 0;
    public ViewPager2 pager;
    public TabLayout tabLayout;
    private TabLayoutMediator tabLayoutMediator;

    public HomeModulePagerView(Context context) {
        super(context, null, 0);
    }

    public HomeModulePagerView(Context context, int defStyle) {
        super(context, null, 0);
    }

    /**
     * Sets page to 0
     *
     * @param reset should reset page?
     */
    public final void resetPage(boolean reset) {
        // Only a true argument moves to page 0; false leaves the current page unchanged.
        if (pager != null) {
            if (reset) pager.setCurrentItem(0);
        }
    }

    public final void setPagerAdapter(RecyclerView.Adapter<?> adapter) {
        if (pager != null) {
            if (tabLayoutMediator != null) tabLayoutMediator.detach();
            pager.setAdapter(adapter);
            // Links the page indicator to the pager each time a new adapter is set; tabLayout must
            // exist whenever pager does.
            tabLayoutMediator = new TabLayoutMediator(tabLayout, pager, true, (tab, position) -> { });
            tabLayoutMediator.attach();
        }
    }

    /**
     * Shows or hides the {@link ViewPager2}
     *
     * @param show if exists set to {@link View#VISIBLE}
     */
    public final void setPagerVisible(boolean show) {
        if (pager != null) {
            pager.setVisibility(show ? View.VISIBLE : View.GONE);
            // The indicator becomes invisible rather than gone, so it keeps its space while the
            // pager collapses.
            tabLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Must be called in the View's constructor, sets and initializes pager and tab layout ids
     *
     * @param layout view layout
     * @param viewpager viewpager id from layout
     * @param pagerTabId page indicator viewgroup id from layout
     */
    public final void setupPager(int layout, int viewpager, int pagerTabId)
    {
        // Must run before the pager is used; without the pager id in the layout, all pager methods
        // do nothing.
        inflateLayout(layout);
        pager = findViewById(viewpager);
        tabLayout = findViewById(pagerTabId);
        if (pager != null) {
            final PagerPageChangeCallback callback = new PagerPageChangeCallback(this);
            // Registers the page change callback on the pager's internal callback list.
            pager.registerOnPageChangeCallback(callback);
        }
    }
}
