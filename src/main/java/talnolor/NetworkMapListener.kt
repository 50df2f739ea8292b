/*
 * Opens a NetworkMapFragment for a map selected through NetworkListAdapter, passing the map
 * serialized in a JsonParcel argument and showing it via the owner's navigation.
 */
package talnolor

import android.os.Bundle
import de.talnolor.utils.JsonParcel

internal class NetworkMapListener(private val owner: NetworkOverviewFragment) :
    NetworkListAdapter.NetworkSelectListener {
    override fun onNetworkSelected(map: NetworkMap?) {
        // A null selection is ignored and opens nothing.
        if (map == null) return
        val networkMapFragment = NetworkMapFragment()
        val bundle = Bundle()
        bundle.putParcelable(
            "EXTRA_NETWORK_MAP",
            JsonParcel(JsonParcel.Payload.FromSerializableX(map, NetworkMap.serializer()))
        )
        networkMapFragment.arguments = bundle
        owner.provideTalnolorViewNavigation().showViewAt(networkMapFragment, 7)
    }
}
