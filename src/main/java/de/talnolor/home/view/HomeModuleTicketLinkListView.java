/*
 * A home-screen card listing ticket links built from two parallel string arrays. The titles are
 * shown, and each item's listener gets its index together with the descriptor array.
 * onLinkSelected records the tap as a module click.
 */
package de.talnolor.home.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import talnolor.IndexedItemClickListener;

public class HomeModuleTicketLinkListView extends HomeModuleView {
    public static final int DEFAULT_STATE = 0;

    public Activity activity;

    public HomeModuleTicketLinkListView(FragmentActivity context) {
        super(context, null, 0);
        inflateLayout(R.layout.haf_view_home_module_ticketlink_list);
        ViewGroup tixLinkContainer = contentView.findViewById(de.talnolor.spf.R.id.home_module_ticketlink_list);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One shared parameter object gives every divider full width and a height of one pixel.
        ViewGroup.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        String[] titles = getContext().getResources().getStringArray(R.array.haf_ticketlink_items);
        // The loop runs over titles only, and each listener receives index i and the whole ids
        // array, so ids needs at least as many entries as titles.
        String[] ids = getContext().getResources().getStringArray(R.array.haf_ticketlink_descriptors);

        for (int i = 0; i < titles.length; i++) {
            // A divider goes before every item except the first, so three titles give two
            // dividers.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor( ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_divider) );
                tixLinkContainer.addView(divider, dividerParams);
            }
            // The item is inflated without being attached so that it takes the container's layout
            // parameters; it is then added explicitly below.
            TextView itemView = (TextView) inflater.inflate(R.layout.haf_view_ticketlink_item, tixLinkContainer, false);
            itemView.setText(titles[i]);
            itemView.setOnClickListener(new IndexedItemClickListener(this, i, ids));
            tixLinkContainer.addView(itemView);
        }
    }

    /**
     * Called when one of the ticket links is clicked, before the link is opened; counts as a use of
     * the module.
     */
    public final void onLinkSelected() {
        trackModuleClick();
    }
}
