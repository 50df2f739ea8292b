/*
 * Adds a picked location to the connection request as a via. It finds the first free via slot and
 * checks the configured via type. It then runs a ViasLocationAction in the owner's lifecycle
 * scope, so the work stops when that lifecycle is destroyed.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment

class ConnectionViasLocationHandler(
        private val context: Context,
        private val owner: LifecycleOwner,
        private val connectionRequestHolder: ConnectionRequestHolder,
        private val fragment: Fragment
) : Function2<Location, Boolean, Unit> {
    override fun invoke(location: Location, replace: Boolean) {
        val request = connectionRequestHolder.get()
        // first via slot that is still free
        val viaIndex = request.vias.indices.firstOrNull { request.vias[it] == null }
        // When the setting is missing, "STATION" is assumed.
        val viaTypeStation: Boolean = AppSettings.instance.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION") == "STATION"
        // True only with a free slot, and in station mode only when the location has type 1. For
        // example, a type 2 location in station mode gives false.
        val viaAction: Boolean = viaIndex != null && (!viaTypeStation || location.type == 1)
        owner.lifecycleScope.launch {
            val modifyAction = ViasLocationAction(context, viaAction, fragment, location, viaIndex)
            modifyAction.run()
        }
    }
}
