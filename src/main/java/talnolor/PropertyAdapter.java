package talnolor;

import android.view.View;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.ui.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a {@link CustomListView} over journey properties: all properties of a list, or only
 * the ones given. Subclasses build the row of each property.
 */
public abstract class PropertyAdapter extends BaseListAdapter {
    public final JourneyPropertyList list;
    /** The properties shown, in order. */
    public final List properties;

    /**
     * @param list  the journey's property list
     * @param shown the properties of the list to show; null shows all of them
     */
    public PropertyAdapter(JourneyPropertyList list, List shown) {
        this.list = list;
        if (shown != null) {
            this.properties = shown;
        } else {
            ArrayList all = new ArrayList();
            for (int i = 0; list != null && i < list.size(); i++) {
                all.add(list.get(i));
            }
            this.properties = all;
        }
    }

    /** The row of the property at {@code position}. */
    public abstract View createItemView(CustomListView listView, int position);

    /** A row below the properties, or null for none. */
    public abstract View createFooterView(CustomListView listView);

    @Override
    public int getCount() {
        return properties.size();
    }

    @Override
    public View getView(CustomListView parent, int position) {
        return createItemView(parent, position);
    }
}
