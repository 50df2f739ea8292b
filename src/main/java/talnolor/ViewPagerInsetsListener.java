/*
 * Spreads window insets across all children of a ViewPager. The pager's own handling runs first.
 * If that leaves the insets unconsumed, each page receives the same insets, and the listener
 * passes on, side by side, the smallest system-window inset any page left.
 */
package talnolor;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewCompat;

public final class ViewPagerInsetsListener implements InsetsListener {
    public final ViewPager viewPager;
    /**
     * Reused on every call as scratch space for the per-side minima, so calls must not overlap.
     */
    public final Rect systemInsets = new Rect();

    public ViewPagerInsetsListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets) {
        WindowInsetsWrapper applied = ViewCompat.onApplyWindowInsets(view, insets);
        // Consumed insets are returned at once and the pages receive nothing.
        if (applied.impl.isConsumed()) {
            return applied;
        }
        // Seeding with the pager's own values means zero pages return them unchanged, and no page
        // can raise a side above them.
        Rect rect = this.systemInsets;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        int childCount = this.viewPager.getChildCount();
        // Every page gets the insets; only what all pages left unconsumed is passed on
        for (int i = 0; i < childCount; i++) {
            // Every page gets applied, not what the previous page left, so order does not matter;
            // if applied has top 48 and two pages return 0 and 48, the top becomes 0.
            WindowInsetsWrapper childInsets = ViewCompat.dispatchApplyWindowInsets(this.viewPager.getChildAt(i), applied);
            Rect rect2 = this.systemInsets;
            rect2.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect2.left);
            Rect rect3 = this.systemInsets;
            rect3.top = Math.min(childInsets.getSystemWindowInsetTop(), rect3.top);
            Rect rect4 = this.systemInsets;
            rect4.right = Math.min(childInsets.getSystemWindowInsetRight(), rect4.right);
            Rect rect5 = this.systemInsets;
            rect5.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect5.bottom);
        }
        return applied.replaceSystemWindowInsets(this.systemInsets.left, this.systemInsets.top, this.systemInsets.right, this.systemInsets.bottom);
    }
}
