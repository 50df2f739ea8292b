/*
 * Shows one tariff info box per ViewPager page, taking the list of box definitions from the model
 * once at construction.
 */
package talnolor;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.tariff.TariffInfoBoxContentView;

import java.util.List;
import androidx.viewpager.widget.PagerAdapter;

public final class TariffDetailsPagerAdapter extends PagerAdapter {
    public List<TariffInfoBoxDefinition> items;

    public TariffDetailsPagerAdapter(TariffDetailsData model) {
        this.items = model.getTariffInfoBoxDefinitions();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object view2) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return view == view2;
    }

    @Override
    public final Object instantiateItem(ViewGroup v, int position) {
        TariffInfoBoxContentView view = new TariffInfoBoxContentView(v.getContext());
        view.setTariffInfoBox(items.get(position), "TariffDetailsHeaderInfo", true);
        // Index 0 inserts the new page ahead of the container's existing children.
        v.addView(view, 0);
        v.invalidate();
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) view);
    }
}
