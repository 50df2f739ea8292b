package talnolor

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.History

abstract class LocationItemViewModel(
    /**
     * Used to resolve resources such as the drawable
     */
    val context: Context, location: Location
) {

    /**
     * The location shown by this item
     */
    val locationData = MutableLiveData(location)

    /**
     * The history entry of the location's main mast
     */
    private val historyItemData = locationData.switchMap {
        // History is keyed by the main mast, so a stop and its main mast share one history entry
        // and favorite state.
        History.getLocationHistory()
            .createLiveItem(SmartLocation(it.mainMastOrThis))
    }

    var lastGeoPoint: GeoPoint? = null

    /**
     * The location stored in the history entry, or a new [SmartLocation] for [location] if there is none
     */
    val smartLocationData = historyItemData.map { historyItem -> historyItem?.data as SmartLocation? ?: SmartLocation(this.location) }

    open val isSpecialItem: Boolean
        get() = this is SpecialItemViewModel

    open fun canSelect() = false

    open val isSelected: Boolean
        get() = false

    open val title: LiveData<CharSequence?> = smartLocationData.map { smartLocation -> smartLocation.title }

    open val maxLines: Int
        get() = 2

    open val isTitleOverridden: Boolean
        get() = false

    open val description: LiveData<CharSequence?> = smartLocationData.map { smartLocation -> smartLocation.description }

    open val drawable2: LiveData<Drawable?> = smartLocationData.map { smartLocation -> smartLocation.getDrawable(context) }

    open val trailing: BaseListAdapter?
        get() = null

    open val accessory: BaseListAdapter?
        get() = null

    open val leading: BaseListAdapter?
        get() = null

    open val typeface: Typeface
        get() = Typeface.DEFAULT

    open val dividerColor: Int
        get() = R.color.haf_divider

    /**
     * Whether the location is stored as a favorite in the history
     */
    val favoriteData: LiveData<Boolean> = historyItemData.map { d -> d != null && d.isFavorite }

    /**
     * The main mast decides this, matching the history key.
     */
    open val isLocationFavorable: Boolean
        get() = location.mainMastOrThis.isFavorable

    /**
     * This getter is only read after construction, so hideDirection is set by then even though it
     * is declared below.
     */
    open val isDirectionHidden: Boolean
        get() = hideDirection

    /**
     * Direction display is hidden unless enabled in the configuration
     */
    protected val hideDirection = !MainConfig.getInstance().getBoolean("LOCATION_DIRECTION_SHOW", false)

    open val isRemovable: Boolean
        get() = false

    open val isEditable: Boolean
        get() = false

    open val showFavoriteButton: Boolean
        get() = false

    open val showMoreButton: Boolean
        get() = false

    open val showDistance: Boolean
        get() = false

    /**
     * Non-null because locationData is created with a value and this class never sets it to null.
     */
    val location: Location
        get() = locationData.value!!
}
