/*
 * Binds to the network map service and passes on its download news to a provider listener. bind()
 * only requests the binding; once the system calls onServiceConnected, the binder is stored and
 * this object registers itself with it. After that, finished downloads, progress maps and errors
 * are forwarded one to one to the listener. unbind() removes the registration first and then
 * releases the binding.
 */
package talnolor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import java.util.LinkedHashMap

/**
 * The connection to the [NetworkMapService]: while bound, the service's news about the downloads
 * go to [listener].
 */
class NetworkMapProvider(
    private val context: Context,
    private val intent: Intent,
    private val listener: ProviderListener
) : ServiceConnection, NetworkMapService.NetworkMapListener {

    /** The service's binder while connected, else null. */
    var binder: NetworkMapService.NetworkMapBinder? = null
        private set

    fun bind() {
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    fun unbind() {
        binder?.removeListener(this)
        binder = null
        context.unbindService(this)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The cast expects the service to return its own binder type; any other IBinder throws
        // ClassCastException here.
        val networkMapBinder = service as NetworkMapService.NetworkMapBinder
        binder = networkMapBinder
        networkMapBinder.addListener(this)
    }

    /**
     * Android calls this when the service goes away unexpectedly; only the stored reference is
     * cleared.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        binder = null
    }

    override fun onNetworkMapDownloaded(networkMapId: String) {
        listener.onItemChanged(networkMapId)
    }

    override fun onNetworkMapsChanged(networkMaps: LinkedHashMap<String, Int?>) {
        listener.onProgressChanged(networkMaps)
    }

    override fun onError(errorCode: ErrorCode) {
        listener.onDownloadFailed(errorCode)
    }
}
