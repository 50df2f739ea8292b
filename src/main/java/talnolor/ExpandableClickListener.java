/*
 * Clicking an expanded ExpandableView toggles it. When the view is not expanded, the click goes to
 * the view's own click listener, if it has one.
 */
package talnolor;

import android.view.View;
import de.talnolor.ui.view.ExpandableView;

public final class ExpandableClickListener implements View.OnClickListener {
    public final ExpandableView target;

    public ExpandableClickListener(ExpandableView expandableView) {
        this.target = expandableView;
    }

    @Override
    public final void onClick(View view) {
        if (this.target.expanded) {
            this.target.toggle();
        } else {
            View.OnClickListener onClickListener = this.target.clickListener;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }
}
