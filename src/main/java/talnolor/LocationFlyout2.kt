package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.multiMapLiveData

open class LocationFlyout2(context: Context, location: Location) :
    LocationItemViewModel(context, location) {

    /**
     * Combiner function that prefers non-null values, including the last ("new") item.
     *
     * @param previous the previous value
     * @param newItem the new value
     * @return newItem or previous (if newItem is null)
     */
    object PreferNonNullCombiner : Function2<CharSequence?, CharSequence?, CharSequence?> {
        /**
         * Example: previous "Main St", new null gives "Main St"; new "Station" replaces it.
         */
        override fun invoke(previous: CharSequence?, newItem: CharSequence?): CharSequence? =
            newItem ?: previous
    }

    val titleOverride: SettableLiveData<CharSequence?> = SettableLiveData(null)
    /**
     * The description comes from descriptionData unless titleOverride holds a non-null value.
     */
    val mergedTitle: LiveData<CharSequence?> = multiMapLiveData(
        descriptionData,
        titleOverride,
        PreferNonNullCombiner
    )
    val headerModel = MessageAdapter(context,MessageMappingRegistry.getInstance(context).getContainer(
        "LocationFlyoutHeader"), location)

    final override fun isLocationFavorable(): Boolean {
        return super.isLocationFavorable() && !location.isToRefine && location.isMapSelectable
    }

    final override fun isStation(): Boolean {
        // A station is type 1 with at least one product.
        return location.type == 1 && !location.products.isEmpty()
    }

    final override fun isDirectionHidden(): Boolean {
        // The direction stays hidden unless LOCATION_DIRECTION_SHOW is on and both the last known
        // point and the location have coordinates.
        return !MainConfig.getInstance().getBoolean("LOCATION_DIRECTION_SHOW", false) || lastGeoPoint == null || location.geoPoint == null
    }

    final override fun getDrawable2(): LiveData<Drawable?> {
        return historyItemData
            .map { item: SmartLocation ->
                val iconFromItem: Drawable? = item.getIcon(context)?.loadDrawable(context)
                // Falls back to the location resource drawable when the history item has no icon
                // or it fails to load.
                iconFromItem ?: LocationResourceProvider(context, item.location).mapDrawable
            }
    }

    final override fun getHeader(): BaseListAdapter1 = headerModel

    final override fun getDescription(): LiveData<CharSequence?>? {
        return mergedTitle
    }

    final override fun isNotStation(): Boolean {
        return !isStation
    }

    override fun canSelect(): Boolean {
        return this !is LocationSearchActivity
    }

    override fun isHistoryEntry(): Boolean {
        return this is LocationSearchActivity
    }

    override fun isAvailable(): Boolean {
        return true
    }
}
