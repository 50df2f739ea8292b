/*
 * Lays out a horizontal row of BottomNavigationTab views and keeps one tab selected by tag. A
 * tab's position is the index of its tag in the current value of navigationEntries, so tabs must
 * be in the same order as those entries. The LiveData is observed only while the view is attached.
 * selectTab moves the selected state, optionally animated, and reports changes to a
 * TabSelectedListener.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;

import talnolor.BottomNavigationSupport;
import talnolor.DeferredActionRunnable;
import talnolor.ObserverDispatcher;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    public final static int ZERO = 0;

    static {
        // Runs once, when the class is first initialized.
        new BottomNavigationSupport();
    }

    /**
     * Passed to each tab's animator, which takes milliseconds.
     */
    public int animationDuration = 200;
    public LiveData<List<NavigationMenuEntry>> navigationEntries;
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so observation lasts
     * only while the bar is on screen.
     */
    public final ObserverDispatcher entriesObserver = new ObserverDispatcher(18, this);
    /**
     * Tag of the last successfully selected entry; null after an unknown tag was requested.
     */
    public String selectedTag;
    public String externalTag;
    public TabSelectedListener tabSelectedListener;
    public ArrayList<BottomNavigationTab> tabs = new ArrayList<>();
    public boolean animated;
    /**
     * When true, selectTab highlights the tab for externalTag instead of the requested one, while
     * selectedTag still records the requested tag.
     */
    public boolean external = false;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Full width, with the height taken from the bottom-navigation dimension resource.
        setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.haf_bottom_navigation_height)
        )));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                de.talnolor.android.R.styleable.BottomNavigationBar,
                0, 0
        );

        // Index 0 of the BottomNavigationBar styleable; animation is on when the attribute is
        // absent.
        animated = a.getBoolean(0, true);
        setAnimationDuration(200);
        a.recycle();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setEntries(LiveData<List<NavigationMenuEntry>> entries) {
        // Hands the entries to a runnable posted through AppUtils.runOnUiThread instead of
        // assigning them here.
        AppUtils.runOnUiThread(new DeferredActionRunnable(18, this, entries));
    }

    public void setExternal(boolean external, String tagged) {
        this.external = external;
        this.externalTag = tagged;
    }

    /**
     * Linear search returning the first entry whose tag equals the given one, or -1 when there is
     * none or the LiveData holds no value yet. Requires navigationEntries and tag to be non-null.
     * Example: entries tagged "home", "map" with tag "map" gives 1.
     */
    public final int indexOfTag(String tag) {
        List<NavigationMenuEntry> entries = navigationEntries.getValue();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                if (tag.equals(entries.get(i).getTag())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The old tab is deselected first, even when newTag is null or unknown. A null newTag stops
     * right after that. An unknown newTag also clears selectedTag.
     */
    public final void selectTab(String newTag, boolean emit, boolean forceThis) {
        int oldIndex = -1;
        if (selectedTag != null) {
            oldIndex = indexOfTag(selectedTag);
            if (oldIndex != -1) {
                tabs.get(oldIndex).deselect(animationDuration, animated);
            }
        }
        if (newTag == null) {
            return;
        }
        int newIndex = indexOfTag(newTag);
        if (newIndex < ZERO) {
            selectedTag = null;
            return;
        }
        // In external mode, nothing is highlighted when externalTag is null or not found.
        if (!external) {
            tabs.get(newIndex).select(animationDuration, animated);
        } else {
            if (externalTag != null) {
                int nIndex = indexOfTag(externalTag);
                if (nIndex >= ZERO) {
                    tabs.get(nIndex).select(animationDuration, animated);
                }
            }
        }
        selectedTag = newTag;
        // With forceThis, only onTabSelected fires. The same index fires onTabReselected.
        // Otherwise onTabSelected fires for the new tag, then onTabUnselected for the old one if
        // it existed. Example: old index 1, new index 2 gives selected(tag 2), then unselected(tag
        // 1).
        if (emit) {
            List<NavigationMenuEntry> entries = navigationEntries.getValue();
            if (tabSelectedListener != null && entries != null) {
                // Equals newTag, since indexOfTag matched it at this index.
                String identifier = entries.get(newIndex).getTag();

                if (forceThis) {
                    tabSelectedListener.onTabSelected(getContext(), identifier);
                } else if (oldIndex == newIndex) {
                    tabSelectedListener.onTabReselected(getContext(), identifier);
                } else {
                    tabSelectedListener.onTabSelected(getContext(), identifier);
                    if (oldIndex != -1) {
                        tabSelectedListener.onTabUnselected(getContext(), entries.get(oldIndex).getTag());
                    }
                }
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle, so it needs the matching removeObserver on
        // detach.
        if (navigationEntries != null) {
            navigationEntries.observeForever(entriesObserver);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (navigationEntries != null) {
            navigationEntries.removeObserver(entriesObserver);
        }
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Callbacks receive the entry's tag as identifier.
     */
    public interface TabSelectedListener {
        void onTabSelected(Context context, String identifier);

        void onTabReselected(Context context, String identifier);

        void onTabUnselected(Context context, String identifier);
    }
}
