/*
 * A process-wide registry that passes changes of the default network to listeners, sending true on
 * onAvailable and false on onLost. The system callback is registered when the first listener is
 * added and unregistered when the last one is removed.
 */
package de.talnolor.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.core.content.ContextCompat
import java.util.concurrent.CopyOnWriteArrayList

object InternetStateMonitor {

    private var connectivityManager: ConnectivityManager? = null
    /**
     * Copy-on-write lets the system callbacks iterate while listeners are added or removed on
     * other threads.
     */
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            listeners.forEach { it.invoke(true) }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            listeners.forEach { it.invoke(false) }
        }
    }

    fun addListener(context: Context, onConnectionStateChange: (Boolean) -> Unit) {
        listeners.add(onConnectionStateChange)
        if (listeners.size == 1) {
            connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.apply {
                registerDefaultNetworkCallback(networkCallback)
            }
        }
        // Each new listener receives the current state from isDeviceOnline at once, but only after
        // a ConnectivityManager has been obtained.
        connectivityManager?.let {
            onConnectionStateChange.invoke(context.isDeviceOnline())
        }
    }

    fun removeListener(onConnectionStateChange: (Boolean) -> Unit) {
        listeners.remove(onConnectionStateChange)
        if (listeners.isEmpty()) {
            connectivityManager?.let {
                // runCatching swallows the exception that unregisterNetworkCallback throws when
                // the callback is not registered.
                runCatching {
                    it.unregisterNetworkCallback(networkCallback)
                }
            }
        }
    }
}
