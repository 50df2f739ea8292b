/*
 * Station table source whose item list is always the same two entries: a text item with the
 * no-filter-match string, followed by the presenter itself. The favourites presenter argument goes
 * to the superclass as its fourth argument, with null as the third.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.stationtable.R;

import java.util.ArrayList;
import java.util.List;

public final class StationFilterAdapter extends StationTableSource {

    public StationFilterAdapter(Context context, StationTable stationFilterFavouriteProvider, FavoritesPresenter stationFilterFavoritesProvider) {
        super(context, stationFilterFavouriteProvider, null, stationFilterFavoritesProvider);
    }

    @Override
    public final ArrayList createItemList(boolean b) {
        // The cast holds because createItems always returns a new ArrayList; the flag b is not
        // read by either method.
        return (ArrayList) createItems(b);
    }

    @Override
    public final List<ValueProvider> createItems(boolean b) {
        ArrayList<ValueProvider> providers = new ArrayList<>();
        providers.add(new TextItem(context.getText(R.string.haf_no_filter_match)));
        // this.presenter must be a FavoritesPresenter, or this cast throws.
        providers.add((FavoritesPresenter) this.presenter);
        return providers;
    }
}
