package talnolor

import de.talnolor.tracking.Webbug

class NetworkSelectHandler(val adapter: NetworkListAdapter) : NetworkListAdapter.NetworkSelectListener {
    override fun onNetworkSelected(networkMap: NetworkMap?) {
        // A null selection is ignored.
        if (networkMap != null) {
            // A map goes to the download provider only when it is downloadable and not yet
            // zip-cached. Every other map goes to the listener.
            if (networkMap.isDownloadable() && !networkMap.isAvailable()) {
                // this network can be downloaded and we don't have it already, so download it
                adapter.downloadManager.provider?.requestNetworkMapDownload(
                    networkMap
                )
                Webbug.trackEvent("networkmap-download-pressed")
            } else {
                adapter.listener?.onNetworkSelected(networkMap)
            }
        }
    }

}
