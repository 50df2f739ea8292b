package talnolor

import android.content.Context
import android.content.Intent

class ProviderHolder(providerListener: NetworkListAdapter.NetworkDownloadListener) {
    /** The download service while it is bound, else null. */
    val provider: NetworkMapService.NetworkMapBinder?
        get() = connection?.binder

    val providerListener: ProviderListener = providerListener

    private var connection: NetworkMapProvider? = null

    /**
     * Binds the download service; its news go to [providerListener] until [unbindService].
     */
    fun bindService(context: Context) {
        val appContext = context.applicationContext
        val provider = NetworkMapProvider(appContext, Intent(appContext, NetworkMapService::class.java), providerListener)
        provider.bind()
        connection = provider
    }

    fun unbindService(context: Context) {
        connection?.unbind()
        connection = null
    }
}
