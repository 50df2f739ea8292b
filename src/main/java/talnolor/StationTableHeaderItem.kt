/*
 * Presents a location as a bold, single-line station table header row that cannot be made a
 * favorite. Its icon depends on a config flag, and it gets a message adapter when the location
 * carries messages.
 */
package talnolor

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.utils.LocationResourceProvider

internal class StationTableHeaderItem(context: Context, location: Location) :
    LocationItemViewModel(context, location) {
    private fun createIcon(): Drawable? {
        val b = MainConfig.instance.getBoolean(
            "STATION_TABLE_HEADER_SHOW_LOCATION_ICON",
            false
        )
        // With the flag off no icon is shown. Type 1 gets the fixed stop drawable, and any other
        // type gets the resource provider's drawable.
        return if (b) if (location.type == 1) {
            ContextCompat.getDrawable(
                context, R.drawable.haf_loc_stop
            )
        } else {
            LocationResourceProvider(context, location).drawable
        } else null
    }

    /**
     * The icon is computed once at construction and never recomputed.
     */
    private val iconData = MutableLiveData<Drawable?>(createIcon())
    override val drawable: LiveData<Drawable?> = iconData
    override val maxLines = 1
    /**
     * Builds a new adapter on every read, and returns null when messageCount is zero or less.
     */
    override val messages: BaseListAdapter<*>?
        get() {
            var messages: MessageAdapter<Location>? = null
            if (location.messageCount > 0) {
                messages = MessageAdapter(
                    context,
                    MessageMappingRegistry.getInstance(context)
                        .getContainer("HomeNearbyDeparturesLocationInfo"),
                    null
                )
                messages.data = location
            }
            return messages
        }
    override val typeface: Typeface
        get() = Typeface.DEFAULT_BOLD
    override val isLocationFavorable: Boolean
        get() = false
}
