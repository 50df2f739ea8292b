/*
 * Builds list rows for the journey attributes held by PropertyAdapter. Each row shows an icon and
 * HTML text, both taken from an AttributeResourceProvider made for that row's attribute. No footer
 * row is supplied.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.utils.AttributeResourceProvider;
import de.talnolor.utils.WebContentUtils;

import java.util.ArrayList;

public class JourneyPropertyAdapter extends PropertyAdapter {
    /**
     * When true, attributes with an empty id get their icon hidden. When false, every row shows
     * the provider's drawable, whatever the id.
     */
    public boolean showIcons;
    public Context context;

    public JourneyPropertyAdapter(Context context, JourneyPropertyList list, ArrayList indices) {
        super(list, indices);
        this.context = context;
    }

    @Override
    public final View createItemView(CustomListView listView, int position) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_complete_attribute, listView, false);
        JourneyProperty property = (JourneyProperty) this.properties.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.attribute_icon);
        if (this.showIcons && TextUtils.isEmpty(((JourneyAttribute) property.getItem()).getId())) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(new AttributeResourceProvider(this.context, (JourneyAttribute) property.getItem()).getDrawable());
        }
        // The text comes through getAttributeText, which is not final, so a subclass can change
        // the row text while keeping this layout and icon logic.
        WebContentUtils.setHtmlText((TextView) view.findViewById(R.id.attribute_text), getAttributeText(position));
        return view;
    }

    public String getAttributeText(int position) {
        JourneyAttribute attribute = (JourneyAttribute) ((JourneyProperty) this.properties.get(position)).getItem();
        return new AttributeResourceProvider(this.context, attribute).getText();
    }

    @Override
    public final View createFooterView(CustomListView listView) {
        return null;
    }
}
