/*
 * Builds a collapsible header: the constructor adds a headline row with a toggle icon, and
 * onFinishInflate moves the single child declared in the layout into an inflated container below
 * it. The content slides up behind the headline by changing its translationY, either driven
 * through setCurrentHeight by the attached ExpandBehaviour in a CoordinatorLayout, or animated by
 * collapse and expand when the headline is clicked. The expanded flag, the icon rotation and
 * userToggling are shared by both paths, and StateListeners hear about clicks.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.ui.utils.ExpandBehaviour;

import talnolor.AnimationAlphaOrHeaderListener;
import talnolor.Expandable;
import androidx.core.view.ViewCompat;
import java.util.ArrayList;

public class ExpandableHeaderView extends LinearLayout implements CoordinatorLayout.AttachedBehavior, Expandable {
    public static final int DEFAULT_STATE;
    public View contentView;
    public ViewGroup headerContainer;
    public boolean expanded = true;
    public ArrayList<StateListener> stateListeners = new ArrayList<>();
    public boolean userToggling = false;
    public ImageView expandIcon;

    static {
        DEFAULT_STATE = 0;
    }

    public ExpandableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        // makes the content view float "behind" the header
        setChildrenDrawingOrderEnabled(true);

        // Inflated and added first, so the headline is child 0 when onFinishInflate runs.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.haf_expand_headline, this, false);
        headerView.setOnClickListener(new HeaderClickListener());
        addView(headerView);

        expandIcon = findViewById(R.id.expand_header_icon);
        TextView headerText = findViewById(R.id.expand_header_text);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableHeaderView);
            headerText.setText(array.getString(R.styleable.ExpandableHeaderView_header_text));
            array.recycle();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The headline plus the one child from the layout make two; any other count throws.
        if (getChildCount() != 2) {
            throw new IllegalStateException("expected exactly one child view");
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // apply default background
            child.setBackgroundColor(getResources().getColor(de.talnolor.spf.R.color.haf_tariff_exp_header_background));
            ViewCompat.setElevation(child, ViewCompat.getElevation(this));
        }

        // headerContainer ends up referring to the wrapper that holds the content view, not to the
        // headline.
        contentView = getChildAt(1);
        removeView(contentView);

        ViewGroup contentContainer = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.haf_expandable_header_content, this, false);
        ViewCompat.setElevation(contentContainer, ViewCompat.getElevation(this));

        contentContainer.addView(contentView);
        headerContainer = contentContainer;
        addView(contentContainer);
    }

    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        // view 0 is always the header painted on top, last child (contentView) should be painted first
        int newI = i - 1;
        // For two children, drawing slot 0 gets child 1 (the container) and slot 1 gets child 0,
        // so the headline is drawn last and covers content sliding beneath it.
        return (newI < 0) ? childCount - 1 : newI;
    }

    @Override
    public final int getCollapsedHeight() {
        // Example: height 300 and container height 200 give collapsed 100, while a container
        // bottom padding of 20 gives expanded 280.
        return getHeight() - headerContainer.getHeight();
    }

    @Override
    public final int getExpandedHeight() {
        return getHeight() - headerContainer.getPaddingBottom();
    }

    @Override
    public final CoordinatorLayout.Behavior getBehavior() {
        return new ExpandBehaviour();
    }

    @Override
    public final void setCurrentHeight(int y) {
        // After the user collapses by a click, scroll-driven heights are ignored until a click
        // expands the header again.
        if (userToggling) {
            return;
        }

        // With expanded 280, y = 180 gives translationY -100; getCurrentHeight then reads back 280
        // - 100 = 180.
        contentView.setTranslationY(-(getExpandedHeight() - y));
        updateCoordinatorLayout();

        // Reaching either bound updates the flag and flips the icon (180 when collapsed, 0 when
        // expanded); heights in between leave both untouched.
        if (getCurrentHeight() == getCollapsedHeight()) {
            expanded = false;
            expandIcon.animate().rotationX(180).start();
        }

        if (getCurrentHeight() == getExpandedHeight()) {
            expanded = true;
            expandIcon.animate().rotationX(0).start();
        }
    }

    @Override
    public final int getCurrentHeight() {
        // Clamps expanded height plus translation into the range from collapsed to expanded, so
        // the overshoot of collapse still reports the collapsed bound.
        return Math.min(getExpandedHeight(), Math.max((int) (getExpandedHeight() + contentView.getTranslationY()), getCollapsedHeight()));
    }


    @Override
    public final void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        // The resource duration applies only from the fully expanded position; from a partly
        // scrolled position the move takes 100 ms.
        boolean animate = getCurrentHeight() == getExpandedHeight();
        long duration = animate ? getResources().getInteger(de.talnolor.spf.R.integer.haf_duration_material_defaults_exit) : 100;
        // Moves the content 100 px beyond its own height, past the collapsed bound.
        contentView.animate().translationY(-contentView.getHeight() - 100).setDuration(duration)
                .setUpdateListener(new AnimationAlphaOrHeaderListener(0, this)).start();
        expandIcon.animate().rotationX(180).start();
    }

    @Override
    public final void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        boolean animate = getCurrentHeight() == getCollapsedHeight();
        long duration = animate ? getResources().getInteger(de.talnolor.spf.R.integer.haf_duration_material_defaults_enter) : 100;
        contentView.animate().translationY(0).setDuration(duration)
                .setUpdateListener(new AnimationAlphaOrHeaderListener(0, this)).start();
        expandIcon.animate().rotationX(0).start();
    }

    /**
     * sends an update to the coordinator layout parent, if there is one
     */
    public final void updateCoordinatorLayout() {
        if (getParent() instanceof CoordinatorLayout) {
            ((CoordinatorLayout) getParent()).dispatchDependentViewsChanged(this);
        }
    }

    public interface StateListener {
        void onExpanded();

        void onCollapsed();
    }

    /**
     * Scrolls the given list to its first item whenever the header is expanded by a click.
     */
    public static final class ScrollToTopListener implements StateListener {
        public final RecyclerView recyclerView;

        public ScrollToTopListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onExpanded() {
            recyclerView.scrollToPosition(0);
        }

        @Override
        public final void onCollapsed() {
            // do nothing
        }
    }

    public final class HeaderClickListener implements OnClickListener {

        @Override
        public final void onClick(View v) {
            // Listeners are notified right after the animation starts, not when it ends.
            if (expanded) {
                userToggling = true;
                collapse();
                for (StateListener stateListener : stateListeners) {
                    stateListener.onCollapsed();
                }

            } else {
                userToggling = false;
                expand();
                for (StateListener stateListener : stateListeners) {
                    stateListener.onExpanded();
                }
            }
        }
    }
}
