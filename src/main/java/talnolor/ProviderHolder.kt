package talnolor

import android.content.Intent

class ProviderHolder(providerListener: NetworkListAdapter.NetworkDownloadListener) {
    var provider: NetworkMapService.NetworkMapBinder? = null

    val providerListener: ProviderListener = providerListener

    /**
     * Built on first access to lazyProvider.value and then reused. Kotlin's lazy is synchronized
     * by default.
     */
    val lazyProvider = lazy {
        val intent = Intent(App.getInstance(), NetworkMapService::class.java)
        NetworkMapProvider(App.getInstance(), intent, this.providerListener)
    }
}
