package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product groups of an array resource (indices into the configured product group names, bit
 * fields and icon keys), keeping only those that share a bit with the available products.
 */
public class ProductFilter {

    private final List<String> names = new ArrayList<>();
    private final List<Integer> values = new ArrayList<>();
    private final List<String> iconKeys = new ArrayList<>();

    /**
     * @param showProducts      array resource with the indices of the product groups to show, in order
     * @param availableProducts mask of the available products; -1 keeps every group
     */
    public ProductFilter(Context context, int showProducts, int availableProducts) {
        Resources res = context.getResources();
        String[] groupNames = res.getStringArray(R.array.haf_prodgroup_names);
        int[] groupBits = res.getIntArray(R.array.haf_prodgroup_bitfields);
        String[] groupKeys = res.getStringArray(R.array.haf_prodgroup_keys);
        for (int group : res.getIntArray(showProducts)) {
            if (group < 0 || group >= groupBits.length) {
                continue;
            }
            if ((groupBits[group] & availableProducts) != 0) {
                names.add(group < groupNames.length ? groupNames[group] : "");
                values.add(groupBits[group]);
                iconKeys.add(group < groupKeys.length ? groupKeys[group] : null);
            }
        }
    }

    public int getCount() {
        return values.size();
    }

    public String getName(int index) {
        return names.get(index);
    }

    /** The product class bits of the group. */
    public int getValue(int index) {
        return values.get(index);
    }

    /** The product key of the group's icon, or null. */
    public String getIconKey(int index) {
        return iconKeys.get(index);
    }
}
