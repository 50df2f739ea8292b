/*
 * Sets a view's top padding from the window's top inset, and optionally its height, so that
 * content clears the inset.
 */
package talnolor;

import android.view.View;

public final class InsetsPaddingListener implements ApplyInsetsListener {

    public final int extraHeight;
    public final View target;
    public final int paddingTop;

    public InsetsPaddingListener(int extraHeight, View target, int paddingTop) {
        this.extraHeight = extraHeight;
        this.target = target;
        this.paddingTop = paddingTop;
    }

    @Override
    public final WindowInsetsInfo onApplyInsets(View view, WindowInsetsInfo insets) {
        // Only the top of the insets returned for mask 7 is used, and the same insets object is
        // returned unchanged.
        int insetTop = insets.getInsets(7).top;
        // A negative `extraHeight` leaves the height alone. Otherwise the height becomes
        // `extraHeight` plus the inset, e.g. 56 + 24 = 80.
        if (this.extraHeight >= 0) {
            target.getLayoutParams().height = extraHeight + insetTop;
            target.setLayoutParams(target.getLayoutParams());
        }
        // Padding is rebuilt from the fixed `paddingTop`, so repeated inset passes do not stack
        // up.
        this.target.setPadding(this.target.getPaddingLeft(), this.paddingTop + insetTop, this.target.getPaddingRight(), this.target.getPaddingBottom());
        return insets;
    }
}
