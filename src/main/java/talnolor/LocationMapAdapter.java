/*
 * List adapter showing one row per network map, each row a freshly inflated location-map layout
 * whose title text is that map's description. The row count follows the held list, so the list
 * must be non-null.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public final class LocationMapAdapter extends BaseListAdapter {
    public final Context context;
    public List<NetworkMap> items;

    public LocationMapAdapter(Context context, ArrayList<NetworkMap> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final View getView(CustomListView parent, int position) {
        // No view is recycled: every call inflates a new row, using parent for layout parameters
        // without attaching to it.
        View v = LayoutInflater.from(this.context).inflate(R.layout.haf_view_location_map, parent, false);
        TextView textView = (TextView) v.findViewById(de.talnolor.spf.R.id.text_network_title);
        textView.setText(this.items.get(position).description);
        return v;
    }

    @Override
    public final View getEmptyView(CustomListView customListView) {
        // Returning null means no view is shown when the list has no items.
        return null;
    }
}
