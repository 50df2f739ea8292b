/*
 * Inflates the fixed-style bottom navigation item into this tab, fills the inherited container,
 * title, icon and padding fields, and then hands over to the base setup. On select and deselect,
 * when animation is requested, the title is scaled to full size or to a smaller scale read from a
 * resource before the base class runs its own handling.
 */
package de.talnolor.ui.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;

class FixedBottomNavigationTab extends BottomNavigationTab {

    /**
     * Scale applied to the title of a deselected tab, read as a float from a dimen resource in
     * setupViews; it stays 0 until setupViews has run.
     */
    private float animationScale;

    public FixedBottomNavigationTab(Context context) {
        super(context);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupViews() {
        // Both paddings and all views are assigned before super.setupViews at the end, so they are
        // already set when the base setup runs.
        paddingTopActive = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopActive);
        paddingTopInActive = getResources().getInteger(R.integer.haf_bottom_navigation_item_paddingTopInActive);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.haf_fixed_bottom_navigation_item, this, true);
        containerView = root.findViewById(R.id.fixed_bottom_navigation_item_container);
        titleView = root.findViewById(R.id.fixed_bottom_navigation_item_title);
        iconView = root.findViewById(R.id.fixed_bottom_navigation_item_icon);

        TypedValue typedValue = new TypedValue();
        // Read through TypedValue and getFloat because the resource holds a plain float, not a
        // dimension in pixels.
        getResources().getValue(R.dimen.haf_bottom_navigation_item_animationScale, typedValue, true);
        animationScale = typedValue.getFloat();

        super.setupViews();
    }

    @Override
    public void animateSelect(boolean withAnimation, int from) {
        if (withAnimation) {
            // The int parameter is used directly as the animation duration in milliseconds.
            titleView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(from).start();
        }

        super.animateSelect(withAnimation, from);
    }

    @Override
    public void animateDeselect(boolean withAnimation, int from) {
        if (withAnimation) {
            titleView.animate().scaleX(animationScale).scaleY(animationScale).setDuration(from).start();
        }

        super.animateDeselect(withAnimation, from);
    }
}
