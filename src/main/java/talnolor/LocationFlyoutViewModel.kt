/*
 * Flyout view model for a location, built on LocationItemViewModel. Its description comes from
 * combining the base description with a settable title override, preferring the override when it
 * is not null. It also narrows when a location can be a favourite and when its direction is shown,
 * maps the smart-location data to an icon, and supplies a message adapter for the header.
 */
package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData as SettableLiveData
import androidx.lifecycle.map
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.utils.LocationResourceProvider
import de.talnolor.utils.livedata.multiMapLiveData

open class LocationFlyoutViewModel(context: Context, location: Location) :
    LocationItemViewModel(context, location) {

    /**
     * Combiner function that prefers non-null values, including the last ("new") item.
     *
     * @param previous the previous value
     * @param newItem the new value
     * @return newItem or previous (if newItem is null)
     */
    object PreferNonNullCombiner : Function2<CharSequence?, CharSequence?, CharSequence?> {
        override fun invoke(previous: CharSequence?, newItem: CharSequence?): CharSequence? =
            newItem ?: previous
    }

    /**
     * Starts as null, so mergedTitle shows the base description until a title is set. For example,
     * base "Main St" plus override "Home" gives "Home".
     */
    val titleOverride: SettableLiveData<CharSequence?> = SettableLiveData(null)
    /**
     * Reads super.description, because description itself is overridden to return mergedTitle and
     * would refer back to itself.
     */
    val mergedTitle: LiveData<CharSequence?> = multiMapLiveData(
        super.description,
        titleOverride,
        PreferNonNullCombiner
    )
    val headerModel = MessageAdapter(context,MessageMappingRegistry.getInstance(context).getContainer(
        "LocationFlyoutHeader"), location)

    /**
     * Requires the base rule, plus a location that needs no refining and can be selected on the
     * map.
     */
    final override val isLocationFavorable: Boolean
        get() = super.isLocationFavorable && !location.isToRefine && location.isMapSelectable

    fun isStation(): Boolean {
        return location.type == Location.TYPE_STATION && !location.products.isEmpty()
    }

    /**
     * Hidden unless LOCATION_DIRECTION_SHOW is true (its default is false) and both lastGeoPoint
     * and the location's geoPoint are present.
     */
    final override val isDirectionHidden: Boolean
        get() = !MainConfig.getInstance().getBoolean("LOCATION_DIRECTION_SHOW", false) || lastGeoPoint == null || location.geoPoint == null

    /**
     * Each access builds a new mapped LiveData; the item's own icon is preferred over the
     * location's map drawable.
     */
    final override val drawable2: LiveData<Drawable?> get() {
        return smartLocationData
            .map { item: SmartLocation ->
                val iconFromItem: Drawable? = item.getIcon(context)?.loadDrawable(context)
                iconFromItem ?: LocationResourceProvider(context, item.location).mapDrawable
            }
    }

    fun getHeader(): BaseListAdapter = headerModel

    final override val description: LiveData<CharSequence?>
        get() = mergedTitle

    fun isNotStation(): Boolean {
        return !isStation()
    }

    /**
     * Tests this object's own runtime type, as isHistoryEntry does.
     */
    override fun canSelect(): Boolean {
        return this !is LocationSearchActivity
    }

    fun isHistoryEntry(): Boolean {
        return this is LocationSearchActivity
    }

    fun isAvailable(): Boolean {
        return true
    }
}
