package talnolor;

import android.view.View;

import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the expandable part of an {@link ExpandView} on the main thread: takes out the views
 * and dividers added before and, while the view is expanded, adds the provider's header and
 * footer views with their dividers.
 */
public final class ExpandViewUpdater implements Runnable {
    public final ExpandView view;

    public ExpandViewUpdater(ExpandView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ExpandView v = view;
        synchronized (v) {
            removeAll(v, v.headerViews);
            removeAll(v, v.footerViews);
            // Dividers carry the divider tag; the content view at index 0 never does.
            for (int i = v.getChildCount() - 1; i >= 0; i--) {
                View child = v.getChildAt(i);
                if ("divider".equals(child.getTag(de.talnolor.spf.R.id.tag_divider))) {
                    v.removeViewAt(i);
                }
            }
            v.headerViews = null;
            v.footerViews = null;
            if (v.expanded && v.provider != null) {
                List headers = v.provider.getHeaderViews(v);
                List footers = v.provider.getFooterViews();
                v.headerViews = headers != null ? new ArrayList<View>(headers) : null;
                v.footerViews = footers != null ? new ArrayList<View>(footers) : null;
                if (v.headerViews != null) {
                    v.addViewsWithDividers(v.headerViews);
                }
                if (v.footerViews != null) {
                    v.addViewsWithDividers(v.footerViews);
                }
            }
            v.updateClickListeners();
            v.requestLayout();
        }
    }

    private static void removeAll(ExpandView parent, List<View> views) {
        if (views == null) {
            return;
        }
        for (View child : views) {
            parent.removeView(child);
        }
    }
}
