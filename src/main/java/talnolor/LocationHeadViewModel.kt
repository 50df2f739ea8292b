package talnolor

import android.content.Context
import de.talnolor.data.Location

/**
 * The location at the head of a nearby departures page.
 */
class LocationHeadViewModel(context: Context, location: Location) : LocationItemViewModel(context, location)
