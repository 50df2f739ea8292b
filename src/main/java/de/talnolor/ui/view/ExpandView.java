/*
 * Lays out a vertical list made of a header view from a ContentProvider, further header and footer
 * views, and horizontal dividers whose presence depends on the expanded flag and three DividerMode
 * settings. refresh swaps in the provider's content view at index 0, detaches the old header and
 * footer lists and posts an ExpandViewUpdater to the main looper. addViewsWithDividers appends
 * views, each possibly followed by a tagged divider. setExpanded, reached through ClickListener,
 * changes the state and notifies ExpandListeners. onMeasure keeps each divider's visibility in
 * step with the view it follows and hides a trailing divider when the last-divider mode does not
 * apply.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import talnolor.ExpandViewUpdater;
import talnolor.TagListBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandView is a view that can expand and collapse header view and content view.
 */
public class ExpandView extends LinearLayout {
    /**
     * Equals 0, the id of NEVER.
     */
    public static final int DEFAULT_TITLE_DIVIDER_MODE = DividerMode.NEVER.id;
    public ContentProvider provider;
    public ViewGroup headerView;
    public List<View> headerViews = null;
    public List<View> footerViews = null;
    public boolean expanded = false;
    public OnClickListener clickListener = null;
    public boolean clickable = false;
    public final ArrayList<ExpandListener> expandListeners = new ArrayList<>();
    public DividerMode titleDividerMode;
    public DividerMode contentDividerMode;
    public DividerMode lastDividerMode;

    public ExpandView(Context context) {
        super(context);
        titleDividerMode = DividerMode.NEVER;
        contentDividerMode = DividerMode.NEVER;
        lastDividerMode = DividerMode.NEVER;

        setOrientation(LinearLayout.VERTICAL);
        setClickable(false);
        // A null attribute set means only theme values are read; each ExpandView attribute falls
        // back to dividersDefault.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(null, R.styleable.ExpandView, 0, 0);
        try {
            // The boolean resource picks the fallback id: true gives 1 (ALLWAYS), false gives 0
            // (NEVER); a theme id outside 0 to 3 makes fromId throw.
            int dividersDefault = getContext().getResources().getBoolean(de.talnolor.spf.R.bool.haf_oldlist_dividers_enabled) ? 1 : 0;
            titleDividerMode = DividerMode.fromId(typedArray.getInteger(R.styleable.ExpandView_title_dividers, dividersDefault));
            contentDividerMode = DividerMode.fromId(typedArray.getInteger(R.styleable.ExpandView_content_dividers, dividersDefault));
            lastDividerMode = DividerMode.fromId(typedArray.getInteger(R.styleable.ExpandView_last_divider, dividersDefault));
        } finally {
            // Recycled in finally so the TypedArray is released even when fromId throws.
            typedArray.recycle();
        }
    }

    public interface ExpandListener {
        void onExpandedChanged(boolean expanded);
    }

    public interface ContentProvider {
        ViewGroup getContentView();

        List getHeaderViews(ExpandView expandView);

        ArrayList getFooterViews();
    }

    public enum DividerMode {
        NEVER(0),
        ALLWAYS(1),
        EXPANDED_ONLY(2),
        COLLAPSED_ONLY(3);

        public final int id;

        DividerMode(int id) {
            this.id = id;
        }

        /**
         * Linear search over the four constants; for example fromId(2) returns EXPANDED_ONLY and
         * fromId(4) throws IllegalArgumentException.
         */
        public static DividerMode fromId(int id) {
            for (DividerMode mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
            throw new IllegalArgumentException(TagListBuilder.concat("Invalid DividerMode! ID was ", id));
        }
    }

    public final void addViewsWithDividers(List<View> views) {
        // The title divider is added only when at least one view follows it, and it gets no
        // previous-view tag, so onMeasure does not copy any view's visibility onto it.
        boolean showTitleDivider = titleDividerMode == DividerMode.ALLWAYS ||
                (titleDividerMode == DividerMode.EXPANDED_ONLY && expanded) ||
                (titleDividerMode == DividerMode.COLLAPSED_ONLY && !expanded);

        if (showTitleDivider && views.size() > 0) {
            View divider = LayoutInflater.from(getContext()).inflate(de.talnolor.spf.R.layout.haf_divider_horizontal, this, false);
            divider.setTag(de.talnolor.spf.R.id.tag_divider, "divider");
            addView(divider);
        }
        for (int i = 0; i < views.size(); i++) {
            View child = views.get(i);
            // A view can have only one parent, so it is detached from any earlier container before
            // being added here.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addView(child);

            // By operator precedence this reads (content mode applies and the child is not the
            // last) or (last mode applies): with three views, content ALLWAYS and last NEVER,
            // dividers follow children 0 and 1; with last ALLWAYS every child gets one.
            boolean showContentOrLastDivider =
                    (contentDividerMode == DividerMode.ALLWAYS ||
                            (contentDividerMode == DividerMode.EXPANDED_ONLY && expanded) ||
                            (contentDividerMode == DividerMode.COLLAPSED_ONLY && !expanded)) &&
                            (i < views.size() - 1) ||
                            (lastDividerMode == DividerMode.ALLWAYS ||
                                    (lastDividerMode == DividerMode.EXPANDED_ONLY && expanded) ||
                                    (lastDividerMode == DividerMode.COLLAPSED_ONLY && !expanded));

            if (showContentOrLastDivider) {
                final View divider = LayoutInflater.from(getContext()).inflate(de.talnolor.spf.R.layout.haf_divider_horizontal, this, false);
                divider.setTag(de.talnolor.spf.R.id.tag_divider, "divider");
                // Links the divider to its child so onMeasure can copy that child's visibility
                // onto it.
                divider.setTag(de.talnolor.spf.R.id.tag_divider_previous_view, child);
                addView(divider);
            }
        }
    }

    public final synchronized void refresh() {
        if (provider == null) {
            return;
        }
        // remove views
        ViewGroup previousView = headerView;
        ViewGroup newView = provider.getContentView();

        // The provider's view replaces the previous header only when it is a different object, and
        // it goes to index 0 so it stays the first child.
        if (previousView == null || previousView != newView) {
            removeView(previousView);
            if (newView != null) {
                addView(newView, 0);
            }
        }
        headerView = newView;

        // The old header and footer lists are detached and cleared here; this method adds no new
        // ones.
        if (headerViews != null) {
            for (View v : headerViews) {
                removeView(v);
            }
        }
        headerViews = null;

        if (footerViews != null) {
            for (View v : footerViews) {
                removeView(v);
            }
        }
        footerViews = null;

        // The follow-up work is posted to the main thread's queue, so it runs after this call
        // returns even when refresh is called on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ExpandViewUpdater(this));
    }

    public void setTitleDividerMode(DividerMode mode) {
        DividerMode previousMode = titleDividerMode;
        titleDividerMode = mode;
        if (previousMode != mode) {
            refresh();
        }
    }

    public void setContentDividerMode(DividerMode mode) {
        DividerMode previousMode = contentDividerMode;
        contentDividerMode = mode;
        if (previousMode != mode) {
            refresh();
        }
    }

    public void setLastDividerMode(DividerMode mode) {
        DividerMode previousMode = lastDividerMode;
        lastDividerMode = mode;
        if (previousMode != mode) {
            refresh();
        }
    }

    public final void updateClickListeners() {

        // Header and footer views get the stored listener only when the clickable field is true;
        // it starts false.
        if (!clickable) {
            return;
        }
        if (headerViews != null) {
            for (int i = 0; i < headerViews.size(); i++) {
                headerViews.get(i).setOnClickListener(clickListener);
            }
        }

        if (footerViews != null) {
            for (int i = 0; i < footerViews.size(); i++) {
                footerViews.get(i).setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public final boolean isClickable() {
        // Reports the header's clickability instead of this layout's own flag, which the
        // constructor set to false; with no header the answer is false.
        return (headerView != null && headerView.isClickable());
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // First pass: every divider tagged with a previous view copies that view's visibility, so
        // hiding a child also hides the divider after it.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            final View previousView = (View) view.getTag(de.talnolor.spf.R.id.tag_divider_previous_view);
            if (previousView != null) {
                view.setVisibility(previousView.getVisibility());
            }
        }

        boolean isLastDividerVisible = lastDividerMode == DividerMode.ALLWAYS ||
                (lastDividerMode == DividerMode.EXPANDED_ONLY && expanded) ||
                (lastDividerMode == DividerMode.COLLAPSED_ONLY && !expanded);

        // When the last-divider mode does not apply, the loop walks back to the last visible child
        // and hides it only if it is a divider; a visible non-divider stops the search without a
        // change.
        if (!isLastDividerVisible) {
            final int childCount = getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                final View view = getChildAt(i);
                //if it is not visible, continue with this for
                if (view.getVisibility() != View.VISIBLE) {
                    continue;
                }
                //if it is visible and should not be visible we need to check if it is a divider view
                if (view.getTag(de.talnolor.spf.R.id.tag_divider) == "divider") {
                    view.setVisibility(GONE);
                }
                //visible view found, stop for
                break;
            }
        }
        // Visibility is settled before measuring so that GONE dividers take no space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Toggles the ExpandView it was built with on each click, whichever view was clicked.
     */
    public abstract static class ClickListener implements OnClickListener {
        public ExpandView expandView;

        public ClickListener(ExpandView expandView) {
            this.expandView = expandView;
        }

        /**
         * called when user clicks on expand button
         */
        public abstract void onAction(View actionView, ExpandView expandView, boolean expanded);

        @Override
        public final void onClick(View view) {
            ExpandView expandView = this.expandView;
            boolean newExpanded = !expandView.expanded;
            expandView.setExpanded(newExpanded);
            // Looks up the action button inside the clicked view; onAction gets null when that
            // view has no such child.
            View actionView = view.findViewById(de.talnolor.spf.R.id.button_right_action);
            onAction(actionView, expandView, expandView.expanded);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept so updateClickListeners can also apply it to header and footer
        // views.
        clickListener = l;
        if (headerView != null) {
            headerView.setOnClickListener(l);
        }
        updateClickListeners();
    }

    public final synchronized void setExpanded(final boolean expanded) {
        // Setting the current state again returns early, so neither the updater nor the listeners
        // run.
        if (this.expanded == expanded) {
            return;
        }

        this.expanded = expanded;
        if (headerView != null && headerView instanceof ExpandableView) {
            ((ExpandableView) headerView).setExpanded(expanded);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ExpandViewUpdater(this));

        // Listeners are called synchronously on the caller's thread, before the posted updater
        // runs.
        for (ExpandListener listener : expandListeners) {
            listener.onExpandedChanged(expanded);
        }
    }
}
