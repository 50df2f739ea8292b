/*
 * Records the timestamp, converted to Int, under the map's id, then passes the updated networkMaps
 * to every listener.
 */
package talnolor

class PutAndNotifyRunnable(
    val fragment: NetworkMapService,
    val networkMap: NetworkMap,
    val timestamp: Long
) : Runnable {
    override fun run() {
        fragment.networkMaps.put(networkMap.id, timestamp.toInt())

        // notify listeners about the change
        for (l in fragment.listeners) {
            l.onNetworkMapsChanged(fragment.networkMaps)
        }
    }
}
