/*
 * When the ExpandView reports a toggle, onAction gets the clicked view and the new state. An
 * expanded state shows the collapse drawable with the hide description, and a collapsed one shows
 * the expand drawable with the show description.
 */
package talnolor;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ExpandView;

/**
 * Listener that updates the expand/collapse icon and its content description.
 */
public class ExpandIconListener extends ExpandView.ClickListener {
    /**
     * These fields are public and read on every action, so a caller can swap the description
     * strings before any click.
     */
    public int showDescrRes = R.string.haf_descr_details_show;
    public int hideDescrRes = R.string.haf_descr_details_hide;

    public ConnectionSection listener;

    public ExpandIconListener(ExpandView clickView, ConnectionSection listener) {
        super(clickView);
        this.listener = listener;
    }

    @Override
    public void onAction(View clickView, ExpandView target, boolean isExpanded) {
        // Views that are not ImageView are left untouched, including their content description.
        if (clickView instanceof ImageView) {
            ImageView itemicon = (ImageView) clickView;
            itemicon.setImageResource(isExpanded ? R.drawable.haf_ic_collapse : R.drawable.haf_ic_expand);

            Resources res = clickView.getContext().getResources();
            clickView.setContentDescription(isExpanded ?
                    res.getString(hideDescrRes) :
                    res.getString(showDescrRes));
        }
    }

}
