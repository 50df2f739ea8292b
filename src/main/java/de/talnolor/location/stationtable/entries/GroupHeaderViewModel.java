/*
 * Builds the header of one product group in the station table: its name, icon and accessibility
 * description, all resolved once in the constructor from the group id. An id equal to
 * Integer.MAX_VALUE selects a default group with a fallback name and the "unknown" journey style.
 * Any other id is looked up in the station-table product group filter.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.pkp.R;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.utils.JourneyStyle;
import de.talnolor.utils.ProductFilter;

@KeepViewModel
public class GroupHeaderViewModel {

    private final CharSequence groupName;
    private final Drawable groupIcon;
    private final CharSequence contentDescription;
    private final int groupId;

    public GroupHeaderViewModel(Context context, int groupId) {
        this.groupId = groupId;
        JourneyStyle jourStyle;
        // Integer.MAX_VALUE marks the default group; every other id must be valid for the product
        // filter built from the group array.
        if (groupId != Integer.MAX_VALUE) {
            ProductFilter filter = new ProductFilter(context, R.array.haf_prodgroups_stationtable);
            this.groupName = filter.getName(groupId);
            // The group name is put into the header suffix format string, giving the spoken
            // description of the header.
            this.contentDescription = context.getString(R.string.haf_descr_header_suffix, filter.getName(groupId));
            jourStyle = new JourneyStyle(context, filter.getKey(groupId));
        } else {
            this.groupName = context.getText(R.string.haf_stationtable_group_default_name);
            this.contentDescription = context.getString(R.string.haf_descr_header_suffix, context.getString(R.string.haf_stationtable_group_default_name));
            jourStyle = new JourneyStyle(context, "unknown");
        }
        // Both branches set jourStyle, so the icon always comes from the style chosen above.
        this.groupIcon = jourStyle.getIcon();
    }

    public CharSequence getGroupName() {
        return groupName;
    }

    public Drawable getGroupIcon() {
        return groupIcon;
    }

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    public int getGroupID() {
        return groupId;
    }
}
