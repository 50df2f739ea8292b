/*
 * A single bottom-bar tab holding a menu entry, an icon, a label and a container view. select and
 * deselect switch the selected state of the tab, icon and label together. When asked, they also
 * animate the container's top padding from its current value to selectedPadding or
 * unselectedPadding. The constructor sets only layout params, so iconView, labelView and container
 * must be assigned before any other method is called.
 */
package de.talnolor.ui.bottomnavigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import talnolor.TabDeselectUpdateListener;
import talnolor.TabSelectUpdateListener;

public class BottomNavigationTab extends FrameLayout {
    public NavigationMenuEntry entry;
    public ImageView iconView;
    public TextView labelView;
    public View container;
    public int selectedPadding;
    public int unselectedPadding;

    public BottomNavigationTab(Context context) {
        super(context);
        initLayout();
    }

    public void initLayout() {
        // Width wraps the content and height fills the bar.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    public void select(int animationDuration, boolean animate) {
        if (animate) {
            // Starts from the current padding, so a tab caught mid-animation continues from where
            // it stands. For example, padding 12 to 4 over 200 ms yields falling values passed to
            // TabSelectUpdateListener.
            ValueAnimator animator = ValueAnimator.ofInt(container.getPaddingTop(), selectedPadding);
            animator.addUpdateListener(new TabSelectUpdateListener(this));
            animator.setDuration(animationDuration);
            animator.start();
        }

        // Applied at once whether or not the animation runs, so state-dependent colors and
        // drawables switch immediately.
        setSelected(true);
        iconView.setSelected(true);
        labelView.setSelected(true);
    }

    public void deselect(int animationDuration, boolean animate) {
        if (animate) {
            // Mirrors select, animating toward unselectedPadding through
            // TabDeselectUpdateListener.
            ValueAnimator animator = ValueAnimator.ofInt(container.getPaddingTop(), unselectedPadding);
            animator.addUpdateListener(new TabDeselectUpdateListener(this));
            animator.setDuration(animationDuration);
            animator.start();
        }

        setSelected(false);
        iconView.setSelected(false);
        labelView.setSelected(false);
    }

    /**
     * The list resolves against the label's state, including the selected flag set by select and
     * deselect.
     */
    public void setBackgroundTextColor(ColorStateList colors) {
        labelView.setTextColor(colors);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }
}
