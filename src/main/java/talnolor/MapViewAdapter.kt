package talnolor

import android.content.Context
import de.talnolor.map.viewmodel.MapViewModel

/**
 * Ties a map screen's views to its view model.
 */
class MapViewAdapter(val context: Context, val viewModel: MapViewModel)
