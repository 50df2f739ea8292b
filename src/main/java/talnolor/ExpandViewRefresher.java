/*
 * Runnable that rebuilds an ExpandView's children while holding the view's own lock. It strips the
 * divider views and then shows the header views when collapsed or the footer views when expanded.
 * Each list is created from the provider the first time it is needed, and click listeners are
 * refreshed right after creation. Nothing happens while no provider is set.
 */
package talnolor;

import android.view.View;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExpandViewRefresher implements Runnable {
    public final ExpandView expandView;

    public ExpandViewRefresher(ExpandView expandView) {
        this.expandView = expandView;
    }

    @Override
    public final void run() {
        ExpandView expandView = this.expandView;
        int defaultValue = ExpandView.DEFAULT;
        synchronized (expandView) {
            if (expandView.provider != null) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < expandView.getChildCount(); i++) {
                    // Dividers are collected first and removed afterwards, because removing them
                    // inside the index loop would shift later children and skip some.
                    if ("divider".equals(expandView.getChildAt(i).getTag(R.id.tag_divider))) {
                        arrayList.add(expandView.getChildAt(i));
                    }
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    expandView.removeView((View) it.next());
                }
                if (!expandView.expanded) {
                    // Header views are created once and reused on later refreshes. The footer
                    // views are removed before the headers are added back with fresh dividers.
                    if (expandView.headerViews == null) {
                        expandView.headerViews = expandView.provider.createHeaderViews();
                        expandView.updateClickListeners();
                    }
                    List<View> list = expandView.footerViews;
                    if (list != null) {
                        for (View view : list) {
                            expandView.removeView(view);
                        }
                    }
                    expandView.addViewsWithDividers(expandView.headerViews);
                } else {
                    // Footer creation receives the ExpandView itself, unlike header creation. The
                    // header views are removed before the footers are added with dividers.
                    if (expandView.footerViews == null) {
                        expandView.footerViews = expandView.provider.createFooterViews(expandView);
                        expandView.updateClickListeners();
                    }
                    List<View> list2 = expandView.headerViews;
                    if (list2 != null) {
                        for (View view2 : list2) {
                            expandView.removeView(view2);
                        }
                    }
                    expandView.addViewsWithDividers(expandView.footerViews);
                }
            }
        }
    }
}
