/*
 * LiveData observer that applies one of two kinds of value to a station table screen, chosen by
 * mode. Mode 0 receives a Boolean for line selection. Any other mode receives a product bitmask,
 * which it copies into the product filter and the overview options and reflects in the filter
 * action's icon.
 */
package talnolor;

import de.talnolor.android.R;
import de.talnolor.location.stationtable.StationTableOverviewOptions;
import de.talnolor.utils.CoreUtilsKt;
import androidx.lifecycle.Observer;

public final class StationTableObserver implements Observer {
    public final int mode;
    public final StationTableResultScreen fragment;

    public StationTableObserver(StationTableResultScreen fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object x) {
        // Each instance handles only one kind of value; mode 0 takes a Boolean, and every other
        // mode treats the value as an Integer mask.
        switch (this.mode) {
            case 0:
                StationTableResultScreen section = fragment;
                Boolean it = (Boolean) x;
                StationTableOverviewOptions options = section.overviewOptions;
                options.lineSelected = CoreUtilsKt.isItTrue(it);
                // The radio buttons are refreshed after the flag changes so that they show the new
                // selection.
                options.updateRadioButtons();
                break;
            default:
                StationTableResultScreen filterSection = fragment;
                // A null value counts as mask 0, meaning no product is selected.
                int productMask = x != null ? (Integer) x : 0;
                filterSection.productFilter.setSelectedProducts(productMask);
                filterSection.overviewOptions.setSelectedProducts(productMask);
                // Any nonzero mask counts as an active filter; for example, mask 4 shows the
                // active icon and 0 shows the plain one.
                boolean activeFilter = productMask != 0;
                // The icon is updated only when a filter action exists; the mask is applied either
                // way.
                if (filterSection.filterAction != null) {
                    if (activeFilter) {
                        filterSection.filterAction.setIconResId(R.drawable.haf_action_stationtable_filter_active);
                    } else {
                        filterSection.filterAction.setIconResId(R.drawable.haf_action_stationtable_filter);
                    }
                }
                // The options menu is rebuilt so that it reflects the new filter state.
                filterSection.requireActivity().invalidateOptionsMenu();
                break;
        }

    }
}
