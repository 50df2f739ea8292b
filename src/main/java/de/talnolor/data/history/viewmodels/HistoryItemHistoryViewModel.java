/*
 * Wraps one history record for display and picks its view type once, at construction, from the
 * runtime class of the record's data. That lets one generic wrapper cover locations, connections,
 * connection requests, nearby favorites and station-table requests. Item ids come from hash codes,
 * and the contents check adds the favorite flag to the base type-and-id comparison.
 */
package de.talnolor.data.history.viewmodels;

import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.NearbyFavoriteItem;
import de.talnolor.data.history.SmartLocation;

import talnolor.Connection;
import talnolor.ConnectionRequest;
import talnolor.RequestOptions;

//Generic viewmodel Method for mapping records
public class HistoryItemHistoryViewModel<T> extends HistoryViewModel {

    public final HistoryItem<T> historyItem;

    public HistoryItemHistoryViewModel(HistoryItem<T> item) {
        super(getHistoryViewModelType(item));
        historyItem = item;
    }

    public HistoryItem<T> getHistoryItem() {
        return historyItem;
    }

    @Override
    public long getItemId() {
        // Locations hash their own data; every other kind hashes the record key, so records with
        // equal keys get the same id.
        if (historyItem.getData() instanceof SmartLocation) {
            return historyItem.getData().hashCode();
        } else {
            return historyItem.getKey().hashCode();
        }
    }

    private static <T> int getHistoryViewModelType(HistoryItem<T> item) {
        // Checks run top to bottom, so data matching several types takes the first match. For
        // requests the deciding test is on the item itself, not on its data.
        if (item.getData() instanceof SmartLocation) {
            return HistoryViewModelType.LOCATION_HISTORY_ITEM_VIEW_MODEL;
        } else if (item.getData() instanceof Connection) {
            return HistoryViewModelType.CONNECTION_HISTORY_ITEM_VIEW_MODEL;
        } else if (item.getData() instanceof ConnectionRequest) {
            // A request item that is a NearbyFavoriteItem is shown as a nearby favorite
            boolean isNearbyFavoriteItem = item instanceof NearbyFavoriteItem;
            if (isNearbyFavoriteItem) {
                return HistoryViewModelType.NEARBY_FAVORITE_VIEW_MODEL;
            } else {
                return HistoryViewModelType.CONNECTION_REQUEST_HISTORY_ITEM_VIEW_MODEL;
            }
        } else if (item.getData() instanceof RequestOptions) {
            return HistoryViewModelType.STATIONTABLE_REQUEST_HISTORY_ITEM_VIEW_MODEL;
        } else {
            // Any other data, null data included, ends here, so an unsupported record cannot be
            // wrapped at all. The message names the item's class, not the data's.
            throw new IllegalArgumentException("No HistoryViewModel found for the given type: " + item.getClass().getName());
        }
    }

    @Override
    public boolean areContentsTheSame(HistoryViewModel current) {
        // The cast runs only after the base check passes, meaning the other model has the same
        // type, and in the shown code only this class produces types 0 to 3 and 7. Same type and
        // id with a different favorite flag counts as changed contents.
        return super.areContentsTheSame(current) && ((HistoryItemHistoryViewModel) current).historyItem.isFavorite() == historyItem.isFavorite();
    }
}
