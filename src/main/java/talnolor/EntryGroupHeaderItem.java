/*
 * Builds the title and icon of one station board group header from its group key, by matching the
 * key against the options of the product filter for station board groups. The header row's layout
 * resource is returned as its value.
 */
package talnolor;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.utils.ProductResourceProvider;

/**
 * The header row of a product group of the grouped station board. Integer.MAX_VALUE marks the
 * group of everything no product group takes.
 */
public final class EntryGroupHeaderItem implements ValueProvider {

    public final int groupKey;
    public final CharSequence name;
    public final Drawable icon;

    public EntryGroupHeaderItem(int groupKey, Context context) {
        this.groupKey = groupKey;
        ProductFilterOption option = null;
        if (groupKey != Integer.MAX_VALUE) {
            // The first option whose parsed value equals the key wins; the catch-all key skips
            // this search.
            for (ProductFilterOption candidate : ProductFilters.INSTANCE.getProductFilter(context, ProductFilters.ProductFilterUseCase.STB_GROUPS).getOptions()) {
                if (candidate.parseValue() == groupKey) {
                    option = candidate;
                    break;
                }
            }
        }
        // With no matching option, or for the catch-all key, the default group name and the
        // default product icon are used, so both final fields are set on every path.
        if (option != null) {
            this.name = option.getTitle();
            this.icon = new ProductResourceProvider(context, option.getIcon()).getDrawable();
        } else {
            this.name = context.getText(R.string.haf_stationtable_group_default_name);
            this.icon = ProductResourceProvider.getDefaultResources(context).getDrawable();
        }
    }

    @Override
    public int getValue() {
        return R.layout.haf_view_stationtable_entry_group_header;
    }
}
